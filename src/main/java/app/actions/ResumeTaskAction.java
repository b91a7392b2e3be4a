package app.actions;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AppHelpers;
import com.pellania.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * No-argument callback for MainFragment. Mode 0 launches the save task. Any other mode sets the
 * render state and then runs the callback.
 */
public final class ResumeTaskAction extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final MainFragment fragment;
    public final Function0 callback;

    public ResumeTaskAction(MainFragment mainFragment, Lambda task, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = mainFragment;
        // The task must implement Function0. In mode 0 it must also be a CreateAudioTask, or
        // the cast below throws ClassCastException.
        this.callback = (Function0) task;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                // The task runs in the fragment's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CreateAudioAnywayCoroutine((CreateAudioTask) this.callback, null));
                return Unit.INSTANCE;
            default:
                MainBaseFragment mainBaseFragment = this.fragment;
                AppHelpers.setIntPreference(mainBaseFragment.getMainActivity(), 3, "rs");
                // The in-memory renderState is set to 3 after the "rs" preference is set to 3. The
                // callback runs only after that, and is skipped when it is null.
                mainBaseFragment.getMainActivity().renderState = 3;
                Function0 callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
