/*
 * Holds the suspended state of SoundTrackLayout.refreshFiltersSuspend; resuming records the
 * result, flags the label and re-enters that method with this continuation.
 */
package app.soundtrack.jobs;

import com.pellania.myviews.SoundTrackLayout;

public final class RefreshFiltersContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SoundTrackLayout savedLayout;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public RefreshFiltersContinuation(SoundTrackLayout layout, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.layout = layout;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit lets the method tell a resume from a first call.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.layout.refreshFiltersSuspend(this);
    }
}
