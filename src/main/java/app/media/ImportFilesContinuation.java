package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;

/**
 * Keeps the resumed result and sets the top bit of flags. It then passes this continuation, with
 * its items list, back to importFiles.
 */
public final class ImportFilesContinuation extends ContinuationImpl {
    public ArrayList items;
    public Object result;
    public final ImportViewModel owner;
    public int flags;

    public ImportFilesContinuation(ImportViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.importFiles(null, this);
    }
}
