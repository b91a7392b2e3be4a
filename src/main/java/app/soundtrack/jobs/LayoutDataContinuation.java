package app.soundtrack.jobs;

import app.timeline.SoundTrackData;
import com.pellania.myviews.SoundTrackLayout;

/**
 * Saved state of a suspended composeSoundTrack call.
 */
public final class LayoutDataContinuation extends D3.b_2 {
    public SoundTrackData data;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public LayoutDataContinuation(SoundTrackLayout soundTrackLayout, B3.d_2 continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // The high bit of the label marks a resumption, not a fresh composeSoundTrack call.
        this.continuationLabel |= Integer.MIN_VALUE;
        return SoundTrackLayout.composeSoundTrack(this.layout, null, false, this);
    }
}
