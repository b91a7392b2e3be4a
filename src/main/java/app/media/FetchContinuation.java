package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Keeps the resumed result, sets the top bit of flags, and hands this continuation back to
 * importUri.
 */
public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public final ImportViewModel repository;
    public int flags;

    public FetchContinuation(ImportViewModel importViewModel, Continuation continuation) {
        super(continuation);
        this.repository = importViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.repository.importUri(null, this);
    }
}
