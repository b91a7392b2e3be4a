/*
 * One Function1 whose behaviour is picked by type. Type 0 and every unlisted type post a number to
 * the view model's progress, and type 1 passes an ActionItem to the activity's saveCallback. Types
 * 2 and 3 report a permission result index to the current fragment's onGranted or onDenied, and
 * type 4 drives the progress circle. ImportProjectTask uses type 0 and CreateProjectTask uses type
 * 5, which takes the default branch.
 */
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

public final class ProgressCallback extends Lambda implements Function1 {
    public final int type;
    public final MainActivity activity;

    public ProgressCallback(MainActivity activity, int type) {
        super(1);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0: {
                int index = ((Number) obj).intValue();
                // postValue may be called from a background thread. Observers get the latest value
                // on the main thread, and updates that arrive close together can merge.
                activity.getVm().getProgress().postValue(index);
                return unit;
            }
            case 1: {
                ActionItem action = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(action, "it");
                Function1 saveCallback = activity.saveCallback;
                // With no saveCallback registered, the action is dropped.
                if (saveCallback != null) {
                    saveCallback.invoke(action);
                }
                return unit;
            }
            case 2: {
                int index = ((Number) obj).intValue();
                MainBaseFragment fragment = activity.currentFragment;
                // With no current fragment, the permission result is dropped.
                if (fragment != null) {
                    fragment.onGranted(index);
                }
                return unit;
            }
            case 3: {
                int index = ((Number) obj).intValue();
                MainBaseFragment fragment = activity.currentFragment;
                if (fragment != null) {
                    fragment.onDenied(index);
                }
                return unit;
            }
            case 4: {
                // This case needs a boxed Integer, while the other cases accept any Number; a Long
                // would throw ClassCastException.
                Integer value = (Integer) obj;
                Intrinsics.checkNotNull(value);
                int progress = value;
                // Only positive values change the circle: the first one switches it out of
                // indeterminate mode, then each one sets the progress. Zero or less leaves the
                // circle as it is.
                if (progress > 0) {
                    ActivityMainBinding activityBinding = activity.binding;
                    // Reading binding before it is set throws
                    // UninitializedPropertyAccessException.
                    if (activityBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressCircle progressCircle = activityBinding.progressCircle;
                    if (progressCircle.indeterminate) {
                        progressCircle.setIndeterminate(false);
                    }
                    ActivityMainBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.progressCircle.setProgress(progress);
                } else {
                    Uri uri = MainActivity.createdAudioUri;
                }
                return unit;
            }
            default: {
                int index = ((Number) obj).intValue();
                activity.getVm().getProgress().postValue(index);
                return unit;
            }
        }
    }
}
