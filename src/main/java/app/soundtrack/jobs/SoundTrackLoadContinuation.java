package app.soundtrack.jobs;

import com.pellania.myviews.SoundTrackLayout;

/**
 * Saved state of a suspended awaitSplitPoint call.
 */
public final class SoundTrackLoadContinuation extends D3.b_2 {
    public K3.p_2 ref;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public SoundTrackLoadContinuation(SoundTrackLayout soundTrackLayout, B3.d_2 continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // The high bit of the label marks the call as a resumption.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.layout.awaitSplitPoint(this);
    }
}
