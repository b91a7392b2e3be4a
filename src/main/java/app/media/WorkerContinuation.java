/*
 * Continuation for AudioCreatorWorker.doWork: when resumed, it keeps the resumed value in result,
 * flags state and calls doWork again with itself.
 */
package app.media;

import com.pellania.musicjoiner.AudioCreatorWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class WorkerContinuation extends ContinuationImpl {
    public Object result;

    public int state;
    public final AudioCreatorWorker worker;

    public WorkerContinuation(AudioCreatorWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Stored before doWork is called again, since the value is passed only through this
        // object.
        this.result = $result;
        // high bit marks the continuation as resumed
        this.state |= 0x80000000;
        return this.worker.doWork(this);
    }
}
