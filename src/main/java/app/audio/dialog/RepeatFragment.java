package app.audio.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import kotlin.jvm.functions.Function1;
import data.ProjectDao;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.R;

/**
 * Dialog for choosing between the once and repeat modes, with cancel and delete buttons.
 */
public final class RepeatFragment extends AppCompatDialogFragment {
    public Function1 modeListener;

    public ProjectDao binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_choose_track, container, false);
        // id tracks the view currently being looked up, so the failure message names the missing
        // one.
        int id = R.id.sheetActionClose;
        Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionClose);
        if (cancelButton != null) {
            id = R.id.sheetActionApply;
            Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionApply);
            if (deleteButton != null) {
                id = R.id.optionsGroup;
                RadioGroup radioGroupModes = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.optionsGroup);
                if (radioGroupModes != null) {
                    id = R.id.firstOption;
                    RadioButton radioOnce = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.firstOption);
                    if (radioOnce != null) {
                        id = R.id.secondOption;
                        RadioButton radioRepeat = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.secondOption);
                        if (radioRepeat != null) {
                            id = R.id.optionsContainer;
                            // This view must exist in the layout, but it is not passed to the
                            // binding.
                            LinearLayout textViewTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.optionsContainer);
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
