package app.soundtrack.jobs;

import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;
import app.timeline.FilterTimeline;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Iterator;

/**
 * Called once per SegmentGap in order, pairing each gap with the previous one. The first call only
 * records its gap and returns false.
 */
public final class ClipOverlapPredicate extends K3.k_2 implements J3.l_2 {
    public final K3.p_2 firstRef;
    public final K3.p_2 secondRef;
    public final SoundTrackLayout layout;
    public final int minStart;
    public final int maxEnd;
    public final int position;

    public ClipOverlapPredicate(K3.p_2 ref, K3.p_2 ref2, SoundTrackLayout soundTrackLayout, int i, int i2, int i3) {
        super(1);
        this.firstRef = ref;
        this.secondRef = ref2;
        this.layout = soundTrackLayout;
        this.minStart = i;
        this.maxEnd = i2;
        this.position = i3;
    }

    @Override
    public final Object e(Object obj) {
        boolean z;
        SegmentGap segmentGap = (SegmentGap) obj;
        K3.j_2.f(segmentGap, "it");
        K3.p_2 ref = this.firstRef;
        if (ref.b == null) {
            ref.b = segmentGap;
        } else {
            boolean handled = false;
            this.secondRef.b = segmentGap;
            SoundTrackLayout soundTrackLayout = this.layout;
            FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
            K3.j_2.c(soundTrack);
            Object obj2 = ref.b;
            K3.j_2.c(obj2);
            // Gap starts are shifted by the silence before them before frames become pixels. The
            // span begins where the previous gap ends: start plus silence plus length.
            int silenceBefore = soundTrack.getSilenceBefore(((SegmentGap) obj2).start);
            Object obj3 = ref.b;
            K3.j_2.c(obj3);
            int i2 = ((SegmentGap) obj3).start + silenceBefore;
            FilterTimeline soundTrack2 = soundTrackLayout.getSoundTrack();
            K3.j_2.c(soundTrack2);
            Object obj4 = ref.b;
            K3.j_2.c(obj4);
            int framesToPixels = soundTrack2.framesToPixels(i2 + ((SegmentGap) obj4).getLength());
            FilterTimeline soundTrack3 = soundTrackLayout.getSoundTrack();
            K3.j_2.c(soundTrack3);
            Object obj5 = this.secondRef.b;
            K3.j_2.c(obj5);
            int silenceBefore2 = soundTrack3.getSilenceBefore(((SegmentGap) obj5).start);
            Object obj6 = this.secondRef.b;
            K3.j_2.c(obj6);
            int i3 = ((SegmentGap) obj6).start + silenceBefore2;
            FilterTimeline soundTrack4 = soundTrackLayout.getSoundTrack();
            K3.j_2.c(soundTrack4);
            int framesToPixels2 = soundTrack4.framesToPixels(i3);
            // The span must end at or after minStart and its far side must start before maxEnd,
            // e.g. previous gap ending at pixel 100 and next starting at 250.
            if (framesToPixels >= this.minStart && framesToPixels2 < this.maxEnd) {
                FilterTimeline filterTimeline = soundTrackLayout.soundTrack;
                K3.j_2.c(filterTimeline);
                Iterator it = filterTimeline.visibleFilters.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        z = false;
                        break;
                    }
                    Clip clip = (Clip) it.next();
                    if (!(clip instanceof SegmentGap) && !(clip instanceof SegmentRange)) {
                        FilterTimeline filterTimeline2 = soundTrackLayout.soundTrack;
                        K3.j_2.c(filterTimeline2);
                        int framesToPixels3 = filterTimeline2.framesToPixels(clip.start);
                        FilterTimeline filterTimeline3 = soundTrackLayout.soundTrack;
                        K3.j_2.c(filterTimeline3);
                        int framesToPixels4 = filterTimeline3.framesToPixels(clip.end);
                        // The span is half-open, so a clip edge exactly at the next gap's start
                        // does not count. Gaps and ranges are ignored.
                        if ((framesToPixels <= framesToPixels3 && framesToPixels3 < framesToPixels2) || (framesToPixels <= framesToPixels4 && framesToPixels4 < framesToPixels2)) {
                            z = true;
                            break;
                        }
                    }
                }
                // The position lies between the two gaps and no clip edge is in between
                int i4 = this.position;
                if (framesToPixels <= i4 && i4 < framesToPixels2 && !z) {
                    SoundTrackListener soundTrackListener = soundTrackLayout.commonEventsListener;
                    if (soundTrackListener != null) {
                        // The result is true even with no listener attached.
                        soundTrackListener.onDragEnd();
                    }
                    handled = true;
                }
            }
            // The previous gap advances on every call, so the next call pairs with this gap.
            ref.b = this.secondRef.b;
            return Boolean.valueOf(handled);
        }
        return Boolean.FALSE;
    }
}
