/*
 * Wraps a CreateAudioTask as a coroutine body, which ResumeTaskAction launches in the fragment's
 * lifecycle scope in its mode 0. launch calls invoke with the scope and a continuation. invoke
 * builds a fresh copy through create, and that copy's invokeSuspend runs the task.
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
 * Same as CreateAudioCoroutine: it runs a CreateAudioTask once and returns Unit without suspending.
 */
public final class CreateAudioAnywayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 task;

    public CreateAudioAnywayCoroutine(CreateAudioTask task, Continuation continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The field is typed Function0 but is only ever set from a CreateAudioTask constructor
        // argument, so this cast back holds.
        return new CreateAudioAnywayCoroutine((CreateAudioTask) this.task, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CreateAudioAnywayCoroutine coroutine = (CreateAudioAnywayCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.task.invoke();
        return Unit.INSTANCE;
    }
}
