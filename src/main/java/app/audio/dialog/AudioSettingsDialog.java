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
import app.forms.AudioSettingsBinding;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.R;


/**
 * Asks for a recording name, quality and bitrate. initialName prefills the name; when it is null,
 * a random one is used.
 */
public final class AudioSettingsDialog extends AppCompatDialogFragment {
    public Function3 callback;
    public String initialName;
    public AudioSettingsBinding binding;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.dialog_audio_settings, container, false);
        int i = R.id.bitrateContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.bitrateContainer);
        if (linearLayout != null) {
            i = R.id.bitrateSpinner;
            Spinner spinner = (Spinner) ViewBindings.findChildViewById(inflate, R.id.bitrateSpinner);
            if (spinner != null) {
                i = R.id.shareButton;
                Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.shareButton);
                if (button != null) {
                    i = R.id.sheetActionSave;
                    Button button2 = (Button) ViewBindings.findChildViewById(inflate, R.id.sheetActionSave);
                    if (button2 != null) {
                        i = R.id.fileNameInput;
                        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.fileNameInput);
                        if (editText != null) {
                            i = R.id.fileNameContainer;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.fileNameContainer);
                            if (linearLayout2 != null) {
                                // The root is cast before the last lookup. i is set to the bitrate
                                // spinner's ID only when that lookup fails.
                                LinearLayout linearLayout3 = (LinearLayout) inflate;
                                Spinner spinner2 = (Spinner) ViewBindings.findChildViewById(inflate, R.id.formatSpinner);
                                if (spinner2 != null) {
                                    this.binding = new AudioSettingsBinding(linearLayout3, linearLayout, spinner, button, button2, editText, linearLayout2, spinner2);
                                    Intrinsics.checkNotNullExpressionValue(linearLayout3, "getRoot(...)");
                                    return linearLayout3;
                                }
                                i = R.id.formatSpinner;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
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
        ((Spinner) this.binding.qualitySpinner).setSelection(1);
        Intrinsics.checkNotNull(this.binding);
        ((Spinner) this.binding.bitrateSpinner).setSelection(2);
        Intrinsics.checkNotNull(this.binding);
        ((Spinner) this.binding.qualitySpinner).setOnItemSelectedListener(new BitrateSpinnerListener(this));
        String str = this.initialName;
        if (str == null) {
            // nextInt(1000000) gives 0 to 999999, which is combined with "Audio_".
            str = "Audio_" + new Random().nextInt(1000000);
        }
        Intrinsics.checkNotNull(this.binding);
        ((EditText) this.binding.nameInput).setText(str);
        // Cancel and OK share one listener, kind 8.
        ClickDispatcher clickListener = new ClickDispatcher(this, 8);
        Intrinsics.checkNotNull(this.binding);
        ((Button) this.binding.cancelButton).setOnClickListener(clickListener);
        Intrinsics.checkNotNull(this.binding);
        ((Button) this.binding.okButton).setOnClickListener(clickListener);
    }
}
