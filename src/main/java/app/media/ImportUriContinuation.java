/*
 * Continuation frame for ImportViewModel.importUri. On resume it keeps the result, sets the sign
 * bit of flags, and calls importUri again with this frame and a null first argument.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ImportUriContinuation extends ContinuationImpl {
    public Object result;
    public final ImportViewModel owner;
    public int flags;

    public ImportUriContinuation(ImportViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.importUri(null, this);
    }
}
