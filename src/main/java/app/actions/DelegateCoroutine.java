package app.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs a SaveRecordingTask once on the dispatcher it is launched with.
 */
public final class DelegateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 task;

    public DelegateCoroutine(SaveRecordingTask saveRecordingTask, Continuation continuation) {
        super(2, continuation);
        this.task = saveRecordingTask;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored. Every copy wraps the same task.
        return new DelegateCoroutine((SaveRecordingTask) this.task, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body is called directly and never suspends, so invoke always returns Unit after the
        // task has finished.
        DelegateCoroutine delegateCoroutine = (DelegateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        delegateCoroutine.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.task.invoke();
        return Unit.INSTANCE;
    }
}
