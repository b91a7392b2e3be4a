package app.media;

import continuations.SuspendLambda;
import core.Unit;
import coroutines.Continuation;
import functions.Function0;
import functions.Function2;
import player.PlayerController;
import results.ResultKt;
import scopes.CoroutineScope;

/**
 * Runs the given player action once inside a coroutine.
 */
public final class FlushPlayerTask extends SuspendLambda implements Function2 {
    public final Function0 player;

    public FlushPlayerTask(PlayerController playerController, Continuation continuation) {
        super(2, continuation);
        this.player = playerController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The cast is needed because the constructor only accepts a PlayerController, while the
        // field is typed as Function0.
        return new FlushPlayerTask((PlayerController) player, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlushPlayerTask task = (FlushPlayerTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        player.invoke();
        return Unit.INSTANCE;
    }
}
