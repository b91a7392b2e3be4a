package tasks;

import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Steps run for a reel view. Case 6: rebuild the reel's waveform (SoundTrackLayout.initWaveform),
 * then run next.
 */
public final class RebuildWaveformStep implements Function0<Unit> {
    public final SoundTrackLayout layout;
    public final int kind;
    public final Function0 next;

    public RebuildWaveformStep(SoundTrackLayout layout, int kind, Function0 next) {
        this.layout = layout;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public Unit invoke() {
        if (kind == 6) {
            layout.initWaveform(false, false);
            next.invoke();
        }
        return Unit.INSTANCE;
    }
}
