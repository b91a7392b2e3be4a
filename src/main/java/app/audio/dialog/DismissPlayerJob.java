/*
 * PlayerTask launches this body through launchWhenStarted on the dialog's lifecycle scope, so the
 * dismiss runs only once that lifecycle is at least started.
 */
package app.audio.dialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that dismisses the dialog it was built for.
 */
public final class DismissPlayerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioPlayerDialog dialog;

    public DismissPlayerJob(AudioPlayerDialog dialog, Continuation completion) {
        super(2, completion);
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a fresh job for the same dialog with the new continuation; the value argument is
        // ignored.
        return new DismissPlayerJob(this.dialog, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke goes through create and then runs the body once with Unit as the result. Unit is
        // not a failure value, so throwOnFailure passes.
        DismissPlayerJob job = (DismissPlayerJob) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }

}
