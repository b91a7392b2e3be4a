/*
 * Coroutine wrapper that runs one captured Function0 when launched, on whatever dispatcher the
 * caller chose. invoke builds a fresh instance for the continuation, runs the body straight away
 * and returns Unit; the body never suspends.
 */
package app.media;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class FlushPlayerTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 player;

    public FlushPlayerTask(Function0 player, Continuation continuation) {
        super(2, continuation);
        this.player = player;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlushPlayerTask(player, continuation);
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
        // A failed resume result is rethrown before the function is called.
        ResultKt.throwOnFailure(obj);
        player.invoke();
        return Unit.INSTANCE;
    }
}
