/*
 * Tests consecutive SegmentGap values passed in one at a time: the first call only stores its gap
 * and returns false, and each later call pairs the stored gap with the new one. The span between
 * them runs in pixels from the end of the earlier gap to the start of the later one. When that
 * span lies inside [minStart, maxEnd), contains position and holds no start or end of an ordinary
 * clip, onDragEnd is fired and true is returned. firstRef and secondRef are shared references, so
 * the pairing state outlives each call and is also seen by whoever created them.
 */
package app.soundtrack.jobs;

import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;
import app.timeline.FilterTimeline;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Iterator;

public final class ClipOverlapPredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.internal.Ref.ObjectRef firstRef;
    public final kotlin.jvm.internal.Ref.ObjectRef secondRef;
    public final SoundTrackLayout layout;
    /**
     * Pixel bounds: the span start must be at least minStart and the span end must be below
     * maxEnd, while position is the pixel tested for lying inside the span.
     */
    public final int minStart;
    public final int maxEnd;
    public final int position;

    public ClipOverlapPredicate(kotlin.jvm.internal.Ref.ObjectRef firstRef, kotlin.jvm.internal.Ref.ObjectRef secondRef, SoundTrackLayout layout, int i, int i2, int i3) {
        super(1);
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.layout = layout;
        this.minStart = i;
        this.maxEnd = i2;
        this.position = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean clipEdgeInside;
        SegmentGap segmentGap = (SegmentGap) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(segmentGap, "it");
        kotlin.jvm.internal.Ref.ObjectRef firstRef = this.firstRef;
        // Only the first call, or a call after firstRef has been set back to null, takes this
        // branch and yields false.
        if (firstRef.element == null) {
            firstRef.element = segmentGap;
        } else {
            boolean handled = false;
            this.secondRef.element = segmentGap;
            SoundTrackLayout layout = this.layout;
            FilterTimeline soundTrack = layout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack);
            Object obj2 = firstRef.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj2);
            int silenceBefore = soundTrack.getSilenceBefore(((SegmentGap) obj2).start);
            Object obj3 = firstRef.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj3);
            int i2 = ((SegmentGap) obj3).start + silenceBefore;
            FilterTimeline soundTrack2 = layout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack2);
            Object obj4 = firstRef.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj4);
            // The span starts at the earlier gap's end shifted by its silence: for start 100,
            // silence 20 and length 50 this is framesToPixels(170).
            int spanStart = soundTrack2.framesToPixels(i2 + ((SegmentGap) obj4).getLength());
            FilterTimeline soundTrack3 = layout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack3);
            Object obj5 = this.secondRef.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj5);
            int silenceBefore2 = soundTrack3.getSilenceBefore(((SegmentGap) obj5).start);
            Object obj6 = this.secondRef.element;
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj6);
            int i3 = ((SegmentGap) obj6).start + silenceBefore2;
            FilterTimeline soundTrack4 = layout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack4);
            // The span ends at the later gap's start, shifted by getSilenceBefore in the same way
            // as the span start.
            int spanEnd = soundTrack4.framesToPixels(i3);
            if (spanStart >= this.minStart && spanEnd < this.maxEnd) {
                FilterTimeline filterTimeline = layout.soundTrack;
                kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline);
                Iterator it = filterTimeline.visibleFilters.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        clipEdgeInside = false;
                        break;
                    }
                    Clip clip = (Clip) it.next();
                    // Gaps and ranges are skipped, so only other clips can block the span.
                    if (!(clip instanceof SegmentGap) && !(clip instanceof SegmentRange)) {
                        FilterTimeline filterTimeline2 = layout.soundTrack;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline2);
                        int clipStart = filterTimeline2.framesToPixels(clip.start);
                        FilterTimeline filterTimeline3 = layout.soundTrack;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline3);
                        int clipEnd = filterTimeline3.framesToPixels(clip.end);
                        // A clip counts if its start or end pixel falls in [spanStart, spanEnd); a
                        // clip covering the whole span with both edges outside does not block it.
                        if ((spanStart <= clipStart && clipStart < spanEnd) || (spanStart <= clipEnd && clipEnd < spanEnd)) {
                            clipEdgeInside = true;
                            break;
                        }
                    }
                }
                // The position lies between the two gaps and no clip edge is in between
                int position = this.position;
                if (spanStart <= position && position < spanEnd && !clipEdgeInside) {
                    SoundTrackListener soundTrackListener = layout.commonEventsListener;
                    if (soundTrackListener != null) {
                        soundTrackListener.onDragEnd();
                    }
                    handled = true;
                }
            }
            // The later gap becomes the earlier one for the next call, whether or not this pair
            // matched.
            firstRef.element = this.secondRef.element;
            return Boolean.valueOf(handled);
        }
        return Boolean.FALSE;
    }
}
