/*
 * Coroutine body that converts the two selection markers from pixels to samples and passes each
 * through AppHelpers.roundUpTo1024. That range is then cut from the timeline. The cut
 * SoundTrackData is placed in targetRef rather than returned, so the caller reads it from the
 * shared reference once the body has finished.
 */
package app.soundtrack.jobs;

import app.util.AppHelpers;
import com.pellania.myviews.SoundTrackLayout;

import app.timeline.FilterTimeline;
import app.timeline.SoundTrackData;

/**
 * Coroutine body that cuts the samples between the selection markers leftMarkerX and rightMarkerX.
 */
public final class VisibleRangeLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SoundTrackLayout layout;
    /**
     * Shared reference that receives the cut range, and its previous content is overwritten.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef targetRef;

    public VisibleRangeLoader(SoundTrackLayout layout, kotlin.jvm.internal.Ref.ObjectRef targetRef, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.layout = layout;
        this.targetRef = targetRef;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start makes a fresh copy with the same layout and target reference.
        return new VisibleRangeLoader(this.layout, this.targetRef, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VisibleRangeLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        SoundTrackLayout layout = this.layout;
        // getSoundTrack is read again before each use, and each read must be non-null or the check
        // throws.
        FilterTimeline soundTrack = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack);
        FilterTimeline soundTrack2 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack2);
        // leftMarkerX gives the start and rightMarkerX the end. Both are pixel positions converted to
        // sample indices before the cut.
        int startSample = AppHelpers.roundUpTo1024(soundTrack.pixelsToSamples(soundTrack2.leftMarkerX));
        FilterTimeline soundTrack3 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack3);
        FilterTimeline soundTrack4 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack4);
        int endSample = AppHelpers.roundUpTo1024(soundTrack3.pixelsToSamples(soundTrack4.rightMarkerX));
        FilterTimeline soundTrack5 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack5);
        // Start and end follow the marker order, and nothing here swaps them when leftMarkerX lies
        // right of rightMarkerX.
        SoundTrackData cutRange = soundTrack5.cutRange(startSample, endSample);
        this.targetRef.element = cutRange;
        // The body itself yields Unit, and only targetRef carries the cut.
        return kotlin.Unit.INSTANCE;
    }
}
