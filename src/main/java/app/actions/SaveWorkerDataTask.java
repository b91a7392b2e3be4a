package app.actions;

import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.WorkerDataSaver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that CreateAudioTask launches on Dispatchers.IO before opening the create-audio
 * screen: it writes the export settings it has just set, with the session, into worker_data.txt
 * (WorkerDataSaver), from which the render worker rebuilds the job when the app's memory is gone.
 */
public final class SaveWorkerDataTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;

    public SaveWorkerDataTask(MainFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveWorkerDataTask(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveWorkerDataTask task = (SaveWorkerDataTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        new WorkerDataSaver(fragment.getMainActivity(), null).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
