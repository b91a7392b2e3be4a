package results;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.actions.MainBaseFragment;
import app.media.MediaAccessViewModel;
import com.pellania.fragments.MyAudiosFragment;
import com.pellania.fragments.RecordingsFragment;

/**
 * Result of the MediaStore delete or write consent request launched by My audios (kind 5) or
 * Recordings (kind 6). When the user allows it, a delete (pending kind 0) leaves selection mode;
 * either way the list is reloaded so it shows the files as they now are.
 */
public final class ResultHandler implements ActivityResultCallback<ActivityResult> {
    private final MainBaseFragment owner;
    private final int kind;

    public ResultHandler(MainBaseFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        MediaAccessViewModel viewModel;
        int pending;
        if (kind == 5) {
            MyAudiosFragment fragment = (MyAudiosFragment) owner;
            viewModel = fragment.viewModel;
            pending = fragment.pendingPermissionAction;
        } else {
            RecordingsFragment fragment = (RecordingsFragment) owner;
            viewModel = fragment.viewModel;
            pending = fragment.pendingPermissionAction;
        }
        if (pending == 0) {
            viewModel.accessGranted.setValue(Boolean.FALSE);
        }
        owner.onReload();
    }
}
