package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the choose-track dialog (layout dialog_choose_track) that ChooseTrackDialog
 * shows: cancel, OK, and the two radio buttons (voice, music) in their group.
 */
public final class DialogChooseTrackBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button cancelButton;
    public final Button okButton;
    public final RadioGroup optionsGroup;
    public final RadioButton firstOption;
    public final RadioButton secondOption;

    public DialogChooseTrackBinding(LinearLayout rootView, Button cancelButton, Button okButton,
            RadioGroup optionsGroup, RadioButton firstOption, RadioButton secondOption) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.optionsGroup = optionsGroup;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
