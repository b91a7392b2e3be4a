package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the choose-track dialog (layout dialog_repeat, 2131558465) that ChooseTrackDialog
 * shows: cancel, OK, and the two radio buttons in their group. The last constructor argument is
 * the layout's number in the shrunk build's merged binding class (9 here).
 */
public final class DialogChooseTrackBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button cancelButton;
    public final Button deleteButton;
    public final RadioGroup radioGroupModes;
    public final RadioButton radioOnce;
    public final RadioButton radioRepeat;

    public DialogChooseTrackBinding(LinearLayout rootView, Button cancelButton, Button deleteButton,
            RadioGroup radioGroupModes, RadioButton radioOnce, RadioButton radioRepeat, int layoutId) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.radioGroupModes = radioGroupModes;
        this.radioOnce = radioOnce;
        this.radioRepeat = radioRepeat;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
