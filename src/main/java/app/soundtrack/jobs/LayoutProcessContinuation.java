package app.soundtrack.jobs;

import com.pellania.myviews.SoundTrackLayout;

/**
 * Saved state, including references, of a suspended replaceSoundFiles call.
 */
public final class LayoutProcessContinuation extends D3.b_2 {
    public SoundTrackLayout savedLayout;
    public K3.m_2 rangeRef;
    public K3.p_2 ref;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public LayoutProcessContinuation(SoundTrackLayout soundTrackLayout, B3.d_2 continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        this.continuationLabel |= Integer.MIN_VALUE;
        // Resumes replaceSoundFiles; the high bit of the label marks a resumption rather than a
        // fresh call.
        return this.layout.replaceSoundFiles(null, this);
    }
}
