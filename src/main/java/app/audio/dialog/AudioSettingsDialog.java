/*
 * Builds a settings dialog with a file name field, a format spinner, and a bitrate spinner inside
 * its own container. onCreateView binds eight views or throws, naming the first one absent.
 * onViewCreated then sets the default selections and hooks a FormatSpinnerListener that shows or
 * hides the bitrate container as the format changes. It also fills in the name and gives both
 * buttons one shared ClickDispatcher of kind 8. binding exists only between onCreateView and
 * onDestroyView.
 */
package app.audio.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.Random;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import com.pellania.musicjoiner.databinding.DialogAudioSettingsBinding;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.R;


public final class AudioSettingsDialog extends AppCompatDialogFragment {
    public Function3 callback;
    public String initialName;
    public DialogAudioSettingsBinding binding;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_audio_settings, container, false);
        // id is set before each lookup, so the exception names the view that was absent.
        int id = R.id.bitrateContainer;
        LinearLayout bitrateContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bitrateContainer);
        if (bitrateContainer != null) {
            id = R.id.bitrateSpinner;
            Spinner bitrateSpinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.bitrateSpinner);
            if (bitrateSpinner != null) {
                id = R.id.shareButton;
                // The cancel button is the view with the shareButton ID.
                Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, R.id.shareButton);
                if (cancelButton != null) {
                    id = R.id.sheetActionSave;
                    Button saveButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionSave);
                    if (saveButton != null) {
                        id = R.id.fileNameInput;
                        EditText nameInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.fileNameInput);
                        if (nameInput != null) {
                            id = R.id.fileNameContainer;
                            LinearLayout nameContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.fileNameContainer);
                            if (nameContainer != null) {
                                // The root is cast before the last lookup. id is set to
                                // formatSpinner's ID only when that lookup fails.
                                LinearLayout root = (LinearLayout) rootView;
                                Spinner formatSpinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.formatSpinner);
                                if (formatSpinner != null) {
                                    // Reached only when every lookup succeeded; any null falls
                                    // through to the throw below.
                                    this.binding = new DialogAudioSettingsBinding(root, bitrateContainer, bitrateSpinner, cancelButton, saveButton, nameInput, nameContainer, formatSpinner);
                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                    return root;
                                }
                                id = R.id.formatSpinner;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Intrinsics.checkNotNull(this.binding);
        ((LinearLayout) this.binding.nameContainer).requestFocus();
        Intrinsics.checkNotNull(this.binding);
        ((Spinner) this.binding.formatSpinner).setSelection(1);
        Intrinsics.checkNotNull(this.binding);
        ((Spinner) this.binding.bitrateSpinner).setSelection(2);
        Intrinsics.checkNotNull(this.binding);
        ((Spinner) this.binding.formatSpinner).setOnItemSelectedListener(new FormatSpinnerListener(this));
        String name = this.initialName;
        // Only null triggers a generated name; an empty initialName is kept and shows an empty
        // field.
        if (name == null) {
            // nextInt(1000000) gives 0 to 999999 with no padding, so names range from Audio_0 to
            // Audio_999999.
            name = "Audio_" + new Random().nextInt(1000000);
        }
        Intrinsics.checkNotNull(this.binding);
        ((EditText) this.binding.nameInput).setText(name);
        // One listener instance serves both buttons.
        ClickDispatcher clickListener = new ClickDispatcher(this, 8);
        Intrinsics.checkNotNull(this.binding);
        ((Button) this.binding.cancelButton).setOnClickListener(clickListener);
        Intrinsics.checkNotNull(this.binding);
        ((Button) this.binding.okButton).setOnClickListener(clickListener);
    }
}
