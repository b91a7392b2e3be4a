package app.actions;

import app.soundtrack.jobs.ClearTrackCoroutineKt;

import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine launched from TrackSyncTask kinds 1 and 2: it applies the layout's pending filter edit
 * (clearTrackCoroutine refreshes the layout's filters, emptying the tracks if that fails) and then
 * runs onApplied.
 */
public final class ApplyTrackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;
    public final SoundTrackLayout layout;
    public final Function0 onApplied;
    public int label;

    public ApplyTrackCoroutine(MainFragment fragment, SoundTrackLayout layout, Function0 onApplied, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.layout = layout;
        this.onApplied = onApplied;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyTrackCoroutine(fragment, layout, onApplied, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyTrackCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Label 0 starts the refresh; label 1 is the resume after it suspended.
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                label = 1;
                Object result = ClearTrackCoroutineKt.clearTrackCoroutine(layout, onApplied, this);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
