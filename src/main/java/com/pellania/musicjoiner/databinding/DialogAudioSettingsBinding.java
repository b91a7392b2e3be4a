package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the export settings dialog (layout dialog_audio_settings): the
 * bitrate row and spinner, cancel and save, the file name row and input, and the format spinner.
 */
public final class DialogAudioSettingsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout bitrateContainer;
    public final Spinner bitrateSpinner;
    public final Button cancelButton;
    public final Button okButton;
    public final EditText nameInput;
    public final LinearLayout nameContainer;
    /** The format spinner (mp3, m4a, wav). */
    public final Spinner formatSpinner;

    public DialogAudioSettingsBinding(LinearLayout rootView, LinearLayout bitrateContainer,
            Spinner bitrateSpinner, Button cancelButton, Button okButton, EditText nameInput,
            LinearLayout nameContainer, Spinner formatSpinner) {
        this.rootView = rootView;
        this.bitrateContainer = bitrateContainer;
        this.bitrateSpinner = bitrateSpinner;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.nameInput = nameInput;
        this.nameContainer = nameContainer;
        this.formatSpinner = formatSpinner;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
