package app.soundtrack.jobs;

import app.util.AppHelpers;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Fades out a reel's progress indicator once the reel is ready again after resetTrackCoroutine
 * (kind 3; any other kind does nothing).
 */
public final class ProgressFadeOut implements Function0<Unit> {
    public final SoundTrackLayout layout;
    public final int kind;

    public ProgressFadeOut(SoundTrackLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (kind == 3) {
            AppHelpers.Companion.fadeOut(layout.progress, null);
        }
        return Unit.INSTANCE;
    }
}
