/*
 * Coroutine body that swaps the timeline's content for that of data. Both lists are cleared first,
 * then tracks and filters are refilled from data. The Boolean from the filters addAll becomes the
 * body's result.
 */
package app.soundtrack.jobs;

import app.timeline.FilterTimeline;
import app.timeline.SoundTrackData;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Collection;

public final class SoundTrackDataLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SoundTrackLayout layout;
    public final SoundTrackData data;

    public SoundTrackDataLoader(SoundTrackLayout layout, SoundTrackData data, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.layout = layout;
        this.data = data;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start builds a fresh copy bound to the new continuation, keeping the same layout
        // and data.
        return new SoundTrackDataLoader(this.layout, this.data, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SoundTrackDataLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed prior result is rethrown before any list is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        SoundTrackLayout layout = this.layout;
        FilterTimeline soundTrack = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack);
        // Both lists are cleared before either is refilled, so tracks and filters never mix old
        // and new entries.
        soundTrack.tracks.clear();
        FilterTimeline soundTrack2 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack2);
        soundTrack2.filters.clear();
        FilterTimeline soundTrack3 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack3);
        soundTrack3.tracks.addAll((Collection) this.data.tracks);
        FilterTimeline soundTrack4 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack4);
        // addAll reports whether filters changed: false when data.filters is empty, true when it
        // added anything.
        return Boolean.valueOf(soundTrack4.filters.addAll((Collection) this.data.filters));
    }
}
