package app.media;

import android.net.Uri;

import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.ProgressCircle;

import app.actions.MainBaseFragment;
import kotlin.Unit;
import com.pellania.musicjoiner.databinding.ActivityMainBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One callback class serves several listeners, and type selects the behaviour. Each caller must
 * pass the type that matches the value it will deliver.
 */
public final class ProgressCallback extends Lambda implements Function1 {
    public final int type;
    public final MainActivity activity;

    public ProgressCallback(MainActivity mainActivity, int i) {
        super(1);
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        // Type 0 and the default branch both send an index to the view model's progress.
        // CreateProjectTask passes 5, which lands in the default branch.
        switch (this.type) {
            case 0: {
                int index = ((Number) obj).intValue();
                mainActivity.getVm().getProgress().postValue(index);
                return unit;
            }
            // Type 1 forwards the action to saveCallback and does nothing when none is set.
            case 1: {
                ActionItem action = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(action, "it");
                Function1 callback1 = mainActivity.saveCallback;
                if (callback1 != null) {
                    callback1.invoke(action);
                }
                return unit;
            }
            // Types 2 and 3 go to the current fragment and are dropped when no fragment is set.
            case 2: {
                int index2 = ((Number) obj).intValue();
                MainBaseFragment mainBaseFragment = mainActivity.currentFragment;
                if (mainBaseFragment != null) {
                    mainBaseFragment.onGranted(index2);
                }
                return unit;
            }
            case 3: {
                int index3 = ((Number) obj).intValue();
                MainBaseFragment mainBaseFragment2 = mainActivity.currentFragment;
                if (mainBaseFragment2 != null) {
                    mainBaseFragment2.onDenied(index3);
                }
                return unit;
            }
            case 4: {
                Integer num4 = (Integer) obj;
                Intrinsics.checkNotNull(num4);
                int progress = num4;
                // Only a positive value reaches the circle, and the first one takes it out of
                // indeterminate mode. Zero or negative values leave the circle untouched.
                if (progress > 0) {
                    ActivityMainBinding activityBinding = mainActivity.binding;
                    // binding is late-initialized, so reading it before setup throws a descriptive
                    // exception.
                    if (activityBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressCircle progressCircle = (ProgressCircle) activityBinding.progressCircle;
                    if (progressCircle.indeterminate) {
                        progressCircle.setIndeterminate(false);
                    }
                    ActivityMainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ProgressCircle) binding.progressCircle).setProgress(progress);
                } else {
                    Uri uri = MainActivity.createdAudioUri;
                }
                return unit;
            }
            default: {
                int index4 = ((Number) obj).intValue();
                mainActivity.getVm().getProgress().postValue(index4);
                return unit;
            }
        }
    }
}
