/*
 * Waits for the layout's selection through a suspending call, stores the result as the activity's
 * clipboard, then runs the given callback. The label field records how far the body got, so a
 * resumed call skips straight to storing the value that the continuation delivers.
 */
package app.actions;

import app.timeline.SoundTrackData;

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
 * Coroutine launched from SelectionEditAction kinds 1 and 2 (copy and cut): the selection of the
 * layout (awaitSplitPoint) becomes the clipboard, MainActivity.songSelection, then onApplied runs.
 */
public final class CopySelectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;
    public final SoundTrackLayout layout;
    public final Function0 onApplied;
    /**
     * Resume state: 0 before the first run, 1 once awaitSplitPoint has been started.
     */
    public int label;

    public CopySelectionCoroutine(MainFragment fragment, SoundTrackLayout layout, Function0 onApplied, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.layout = layout;
        this.onApplied = onApplied;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh copy bound to the new continuation keeps the fragment, layout and callback, and
        // the scope argument is not used.
        return new CopySelectionCoroutine(fragment, layout, onApplied, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopySelectionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Label 0 starts the cut of the selection; label 1 is the resume after it suspended.
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Label is advanced before the call, so if it suspends, the resumed invokeSuspend
                // takes case 1 with the awaited value in obj.
                label = 1;
                obj = layout.awaitSplitPoint(this);
                if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return obj;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Both paths reach here with obj holding the awaited selection, which is cast to
        // SoundTrackData.
        fragment.getMainActivity().songSelection = (SoundTrackData) obj;
        onApplied.invoke();
        return Unit.INSTANCE;
    }
}
