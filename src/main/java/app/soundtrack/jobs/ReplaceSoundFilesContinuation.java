/*
 * Holds the suspended state of SoundTrackLayout.replaceSoundFiles, plus slots for a layout, a
 * boolean reference and an object reference; resuming records the result and re-enters the method.
 */
package app.soundtrack.jobs;

import com.pellania.myviews.SoundTrackLayout;

public final class ReplaceSoundFilesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SoundTrackLayout savedLayout;
    public kotlin.jvm.internal.Ref.BooleanRef rangeRef;
    public kotlin.jvm.internal.Ref.ObjectRef ref;
    public int continuationLabel;
    public Object result;
    public final SoundTrackLayout layout;

    public ReplaceSoundFilesContinuation(SoundTrackLayout layout, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.layout = layout;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.continuationLabel |= Integer.MIN_VALUE;
        // Null is passed on every resume, and the label carries where to continue.
        return this.layout.replaceSoundFiles(null, this);
    }
}
