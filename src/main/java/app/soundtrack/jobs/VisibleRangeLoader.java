package app.soundtrack.jobs;

import com.bumptech.glide.e_2;
import com.pellania.myviews.SoundTrackLayout;

import app.timeline.FilterTimeline;
import app.timeline.SoundTrackData;

/**
 * Coroutine body that cuts the samples between the scroll position and pixelOffset.
 */
public final class VisibleRangeLoader extends D3.f_2 implements J3.p_2 {
    public final SoundTrackLayout layout;
    public final K3.p_2 targetRef;

    public VisibleRangeLoader(SoundTrackLayout soundTrackLayout, K3.p_2 ref, B3.d_2 continuation) {
        super(2, continuation);
        this.layout = soundTrackLayout;
        this.targetRef = ref;
    }

    @Override
    public final B3.d_2 f(Object obj, B3.d_2 continuation) {
        return new VisibleRangeLoader(this.layout, this.targetRef, continuation);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((VisibleRangeLoader) f((T3.s_2) obj, (B3.d_2) obj2)).j(y3.j_2.a);
    }

    @Override
    public final Object j(Object obj) {
        a.a_2.C(obj);
        SoundTrackLayout soundTrackLayout = this.layout;
        FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack);
        FilterTimeline soundTrack2 = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack2);
        // scrollX gives the start and pixelOffset the end. Both are pixel positions converted to
        // sample indices before the cut.
        int startSample = e_2.L(soundTrack.pixelsToSamples(soundTrack2.scrollX));
        FilterTimeline soundTrack3 = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack3);
        FilterTimeline soundTrack4 = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack4);
        int endSample = e_2.L(soundTrack3.pixelsToSamples(soundTrack4.pixelOffset));
        FilterTimeline soundTrack5 = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack5);
        SoundTrackData cutRange = soundTrack5.cutRange(startSample, endSample);
        // The cut range reaches the caller through the shared reference, because the body itself
        // returns only the unit value.
        this.targetRef.b = cutRange;
        return y3.j_2.a;
    }
}
