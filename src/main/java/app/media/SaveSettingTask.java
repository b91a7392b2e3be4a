package app.media;

import com.pellania.musicjoiner.MainActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the activity state when saveChanges is set. It then calls e_2.x with "ars" and true, or
 * with false when nothing was saved.
 */
public final class SaveSettingTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public SaveSettingTask(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveSettingTask(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveSettingTask task = (SaveSettingTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            MainActivity act = activity;
            // Holding lockMusic keeps the save from overlapping other code that holds the same
            // lock.
            synchronized (act.lockMusic) {
                if (MainActivity.saveChanges) {
                    act.saveState();
                    com.bumptech.glide.e_2.x(act, "ars", true);
                } else {
                    com.bumptech.glide.e_2.x(act, "ars", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
