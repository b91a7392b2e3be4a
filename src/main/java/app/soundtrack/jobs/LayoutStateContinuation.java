package app.soundtrack.jobs;

import com.pellania.myviews.SoundTrackLayout;

/**
 * Saved state of a suspended refreshFiltersSuspend call.
 */
public final class LayoutStateContinuation extends D3.b_2 {
    public SoundTrackLayout savedLayout;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public LayoutStateContinuation(SoundTrackLayout soundTrackLayout, B3.d_2 continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // The high bit of the label marks this as a resumption rather than a fresh call.
        this.continuationLabel |= Integer.MIN_VALUE;
        int i = SoundTrackLayout.defaultValue;
        return this.layout.refreshFiltersSuspend(this);
    }
}
