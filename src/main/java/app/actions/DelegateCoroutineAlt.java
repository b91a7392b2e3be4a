package app.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Same as DelegateCoroutine: it runs a SaveRecordingTask once and returns Unit without suspending.
 */
public final class DelegateCoroutineAlt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 task;

    public DelegateCoroutineAlt(SaveRecordingTask saveRecordingTask, Continuation continuation) {
        super(2, continuation);
        this.task = saveRecordingTask;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope is ignored, and the same task object is shared by every copy made here.
        return new DelegateCoroutineAlt((SaveRecordingTask) this.task, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DelegateCoroutineAlt delegateCoroutineAlt = (DelegateCoroutineAlt) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        delegateCoroutineAlt.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.task.invoke();
        return Unit.INSTANCE;
    }
}
