package app.audio.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.BaseDialogFragment;
import callbacks.Callback1;
import data.ProjectDao;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import util.RoomBuilder;

/**
 * Dialog for choosing between the once and repeat modes, with cancel and delete buttons.
 */
public final class RepeatFragment extends BaseDialogFragment {
    public Callback1 modeListener;

    public ProjectDao binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(2131558465, container, false);
        // id tracks the view currently being looked up, so the failure message names the missing
        // one.
        int id = 2131362026;
        Button cancelButton = (Button) RoomBuilder.findChildViewById(2131362026, rootView);
        if (cancelButton != null) {
            id = 2131362539;
            Button deleteButton = (Button) RoomBuilder.findChildViewById(2131362539, rootView);
            if (deleteButton != null) {
                id = 2131362609;
                RadioGroup radioGroupModes = (RadioGroup) RoomBuilder.findChildViewById(2131362609, rootView);
                if (radioGroupModes != null) {
                    id = 2131362610;
                    RadioButton radioOnce = (RadioButton) RoomBuilder.findChildViewById(2131362610, rootView);
                    if (radioOnce != null) {
                        id = 2131362611;
                        RadioButton radioRepeat = (RadioButton) RoomBuilder.findChildViewById(2131362611, rootView);
                        if (radioRepeat != null) {
                            id = 2131362787;
                            // This view must exist in the layout, but it is not passed to the
                            // binding.
                            LinearLayout textViewTitle = (LinearLayout) RoomBuilder.findChildViewById(2131362787, rootView);
                            if (textViewTitle != null) {
                                LinearLayout root = (LinearLayout) rootView;
                                binding = new ProjectDao(root, cancelButton, deleteButton, radioGroupModes, radioOnce, radioRepeat, 9);
                                return root;
                            }
                        }
                    }
                }
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        String missingId = "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(missingId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after view destruction; any later read of binding sees null.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // One listener with selector 6 serves both buttons. Each time the view is created, the
        // radio state is reset to once, whatever was chosen before.
        ClickDispatcher listener = new ClickDispatcher(this, 6);
        ((Button) binding.cancelButton).setOnClickListener(listener);
        ((Button) binding.deleteButton).setOnClickListener(listener);
        ((RadioButton) binding.radioOnce).setChecked(true);
        ((RadioButton) binding.radioRepeat).setChecked(false);
    }
}
