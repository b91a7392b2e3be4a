/*
 * Coroutine body that pops the navigation back stack down to the main fragment, keeping that
 * fragment. It uses the nav controller found from the host's activity.
 */
package app.actions;

import app.audio.MediaUtils;

import com.pellania.musicjoiner.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NavigateBackContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Any MainBaseFragment can be the host; only its activity is used.
     */
    public final MainBaseFragment host;

    public NavigateBackContinuation(MainBaseFragment host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override public final Continuation create(Object value, Continuation continuation) {
        return new NavigateBackContinuation(host, continuation);
    }

    /**
     * Each invoke builds a fresh instance through create, runs it straight through and returns
     * Unit.
     */
    @Override public final Object invoke(Object value, Object other) {
        NavigateBackContinuation coroutine =
                (NavigateBackContinuation) create((CoroutineScope) value, (Continuation) other);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // With inclusive set to false, mainFragment stays on the stack and every destination above
        // it is removed.
        MediaUtils.findNavController(host.getMainActivity()).popBackStack(R.id.mainFragment, false);
        return Unit.INSTANCE;
    }
}
