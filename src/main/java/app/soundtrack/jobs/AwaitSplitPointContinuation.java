/*
 * Holds the suspended state of SoundTrackLayout.awaitSplitPoint, and each resume stores the
 * outcome in result and calls that method again with this object as its continuation.
 */
package app.soundtrack.jobs;

import com.pellania.myviews.SoundTrackLayout;

public final class AwaitSplitPointContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.internal.Ref.ObjectRef ref;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public AwaitSplitPointContinuation(SoundTrackLayout layout, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.layout = layout;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as being resumed rather than freshly passed in.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.layout.awaitSplitPoint(this);
    }
}
