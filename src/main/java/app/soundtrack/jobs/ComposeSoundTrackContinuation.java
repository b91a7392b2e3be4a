/*
 * Holds the suspended state of SoundTrackLayout.composeSoundTrack, whose static form takes the
 * layout as its first argument.
 */
package app.soundtrack.jobs;

import app.timeline.SoundTrackData;
import com.pellania.myviews.SoundTrackLayout;

public final class ComposeSoundTrackContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SoundTrackData data;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public ComposeSoundTrackContinuation(SoundTrackLayout layout, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.layout = layout;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.continuationLabel |= Integer.MIN_VALUE;
        // Every resume re-enters with null and false, and the point to continue from is carried by
        // continuationLabel.
        return SoundTrackLayout.composeSoundTrack(this.layout, null, false, this);
    }
}
