/*
 * Coroutine body with the same shape as CreateAudioAnywayCoroutine: create copies it onto a new
 * continuation, invoke runs that copy at once, and invokeSuspend calls the task once and then
 * completes with Unit.
 */
package app.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs a CreateAudioTask once on the dispatcher it is launched with.
 */
public final class CreateAudioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 task;

    public CreateAudioCoroutine(CreateAudioTask task, Continuation continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CreateAudioCoroutine((CreateAudioTask) this.task, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CreateAudioCoroutine coroutine = (CreateAudioCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend always returns Unit here and does not suspend, so its result is ignored
        // and invoke returns Unit itself.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the exception if the coroutine was resumed with a failed Result, before the
        // task runs.
        ResultKt.throwOnFailure(obj);
        this.task.invoke();
        return Unit.INSTANCE;
    }
}
