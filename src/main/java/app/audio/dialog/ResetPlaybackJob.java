package app.audio.dialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets the dialog back to not playing.
 */
public final class ResetPlaybackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioPlayerDialog player;

    public ResetPlaybackJob(AudioPlayerDialog player, Continuation completion) {
        super(2, completion);
        this.player = player;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetPlaybackJob(this.player, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A fresh copy is bound to the given continuation and its body runs directly. There is no
        // suspension point, so it finishes synchronously and returns Unit.
        ResetPlaybackJob job = (ResetPlaybackJob) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume result carries a failure.
        ResultKt.throwOnFailure(result);
        this.player.updateState(false, false);
        return Unit.INSTANCE;
    }

}
