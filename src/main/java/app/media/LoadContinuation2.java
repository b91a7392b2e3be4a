package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;

/**
 * Keeps the resumed result and sets the top bit of flags. It then passes this continuation, with
 * its items list, back to importUri.
 */
public final class LoadContinuation2 extends ContinuationImpl {
    public ArrayList items;
    public Object result;
    public final ImportViewModel repository;
    public int flags;

    public LoadContinuation2(ImportViewModel importViewModel, Continuation continuation) {
        super(continuation);
        this.repository = importViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.repository.importFiles(null, this);
    }
}
