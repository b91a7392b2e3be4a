/*
 * Inflates the track-choice layout, checks that its six required views exist, and keeps all of
 * them except the options container in binding. Every lookup must succeed before binding is set.
 * onViewCreated then attaches one shared click listener and presets the radio buttons, and
 * onDestroyView releases the binding. trackListener is stored for outside code and is not invoked
 * inside this class.
 */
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
import com.pellania.musicjoiner.databinding.DialogChooseTrackBinding;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.R;

/**
 * Dialog for choosing the track (voice or music) that incoming audio goes to, with cancel and OK
 * buttons. trackListener gets 0 for voice and 1 for music.
 */
public final class ChooseTrackDialog extends AppCompatDialogFragment {
    public Function1 trackListener;

    /**
     * Valid only between onCreateView and onDestroyView; onViewCreated reads it without a null
     * check.
     */
    public DialogChooseTrackBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_choose_track, container, false);
        // id is advanced before each lookup so the failure message names the first view not found.
        // For example, if only secondOption is missing, the checks stop there and that id is
        // reported.
        int id = R.id.sheetActionClose;
        Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionClose);
        if (cancelButton != null) {
            id = R.id.sheetActionApply;
            Button okButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionApply);
            if (okButton != null) {
                id = R.id.optionsGroup;
                RadioGroup trackGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.optionsGroup);
                if (trackGroup != null) {
                    id = R.id.firstOption;
                    RadioButton voiceOption = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.firstOption);
                    if (voiceOption != null) {
                        id = R.id.secondOption;
                        RadioButton musicOption = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.secondOption);
                        if (musicOption != null) {
                            id = R.id.optionsContainer;
                            // The options container must exist in the layout but is not passed to
                            // the binding.
                            LinearLayout optionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.optionsContainer);
                            if (optionsContainer != null) {
                                LinearLayout root = (LinearLayout) rootView;
                                // Constructor arguments follow the lookup order: cancel, OK,
                                // group, first option, second option. onViewCreated reaches them
                                // as cancelButton, okButton, firstOption and secondOption.
                                binding = new DialogChooseTrackBinding(root, cancelButton, okButton, trackGroup, voiceOption, musicOption);
                                return root;
                            }
                        }
                    }
                }
            }
        }

        // Only reached when a lookup returned null; the message carries the resource name of that
        // id.
        String resourceName = rootView.getResources().getResourceName(id);
        String message = "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the binding is cleared here, a recreated view always gets a new binding and
        // passes through onViewCreated again.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // One listener with selector 6 serves both buttons. Each time the view is created, the
        // radio state is reset to voice, whatever was chosen before.
        ClickDispatcher listener = new ClickDispatcher(this, 6);
        ((Button) binding.cancelButton).setOnClickListener(listener);
        ((Button) binding.okButton).setOnClickListener(listener);
        ((RadioButton) binding.firstOption).setChecked(true);
        ((RadioButton) binding.secondOption).setChecked(false);
    }
}
