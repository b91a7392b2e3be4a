package app.soundtrack.jobs;

import com.bumptech.glide.e_2;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Steps run for a reel view. Case 3: the reel is ready again after resetTrackCoroutine, so its
 * progress indicator fades out.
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
            e_2.Companion.fadeOut(layout.progress, null);
        }
        return Unit.INSTANCE;
    }
}
