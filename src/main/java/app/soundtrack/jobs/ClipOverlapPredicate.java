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
public final class ClipOverlapPredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.internal.Ref.ObjectRef firstRef;
    public final kotlin.jvm.internal.Ref.ObjectRef secondRef;
    public final SoundTrackLayout layout;
    public final int minStart;
    public final int maxEnd;
    public final int position;

    public ClipOverlapPredicate(kotlin.jvm.internal.Ref.ObjectRef ref, kotlin.jvm.internal.Ref.ObjectRef ref2, SoundTrackLayout soundTrackLayout, int i, int i2, int i3) {
        super(1);
        this.firstRef = ref;
        this.secondRef = ref2;
        this.layout = soundTrackLayout;
        this.minStart = i;
        this.maxEnd = i2;
        this.position = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        SegmentGap segmentGap = (SegmentGap) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(segmentGap, "it");
        kotlin.jvm.internal.Ref.ObjectRef ref = this.firstRef;
        if (ref.element == null) {
            ref.element = segmentGap;
        } else {
            boolean handled = false;
            this.secondRef.element = segmentGap;
            SoundTrackLayout soundTrackLayout = this.layout;
            FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack);
            Object obj2 = ref.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj2);
            // Gap starts are shifted by the silence before them before frames become pixels. The
            // span begins where the previous gap ends: start plus silence plus length.
            int silenceBefore = soundTrack.getSilenceBefore(((SegmentGap) obj2).start);
            Object obj3 = ref.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj3);
            int i2 = ((SegmentGap) obj3).start + silenceBefore;
            FilterTimeline soundTrack2 = soundTrackLayout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack2);
            Object obj4 = ref.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj4);
            int framesToPixels = soundTrack2.framesToPixels(i2 + ((SegmentGap) obj4).getLength());
            FilterTimeline soundTrack3 = soundTrackLayout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack3);
            Object obj5 = this.secondRef.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj5);
            int silenceBefore2 = soundTrack3.getSilenceBefore(((SegmentGap) obj5).start);
            Object obj6 = this.secondRef.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj6);
            int i3 = ((SegmentGap) obj6).start + silenceBefore2;
            FilterTimeline soundTrack4 = soundTrackLayout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack4);
            int framesToPixels2 = soundTrack4.framesToPixels(i3);
            // The span must end at or after minStart and its far side must start before maxEnd,
            // e.g. previous gap ending at pixel 100 and next starting at 250.
            if (framesToPixels >= this.minStart && framesToPixels2 < this.maxEnd) {
                FilterTimeline filterTimeline = soundTrackLayout.soundTrack;
                kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline);
                Iterator it = filterTimeline.visibleFilters.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        z = false;
                        break;
                    }
                    Clip clip = (Clip) it.next();
                    if (!(clip instanceof SegmentGap) && !(clip instanceof SegmentRange)) {
                        FilterTimeline filterTimeline2 = soundTrackLayout.soundTrack;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline2);
                        int framesToPixels3 = filterTimeline2.framesToPixels(clip.start);
                        FilterTimeline filterTimeline3 = soundTrackLayout.soundTrack;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline3);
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
            ref.element = this.secondRef.element;
            return Boolean.valueOf(handled);
        }
        return Boolean.FALSE;
    }
}
