/*
 * Runs under the activity's lockMusic, so the saveChanges check, saveState and the preference
 * write happen as one step for any other code holding that lock. CreateProjectTask and
 * ImportProjectTask clear saveChanges, so a run after them only stores false. invoke runs the body
 * at once and returns Unit.
 */
package app.media;

import com.pellania.musicjoiner.MainActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the activity state when saveChanges is set. It then sets the "ars" preference to true, or
 * to false when nothing was saved.
 */
public final class SaveSettingTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public SaveSettingTask(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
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
            synchronized (activity.lockMusic) {
                if (MainActivity.saveChanges) {
                    activity.saveState();
                    app.util.AppHelpers.setBooleanPreference(activity, "ars", true);
                } else {
                    app.util.AppHelpers.setBooleanPreference(activity, "ars", false);
                }
            }
        } catch (Exception e) {
            // Any exception from saveState or the preference write is printed and swallowed. The
            // caller is not told, and "ars" may keep its earlier value.
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
