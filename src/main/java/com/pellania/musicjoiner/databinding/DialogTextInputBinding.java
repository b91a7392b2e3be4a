/*
 * Holds the root, the cancel and confirm buttons and the EditText of one text input dialog, all as
 * the constructor receives them; getRoot returns the ConstraintLayout root.
 */
package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the text input dialog (layout dialog_text_input).
 */
public final class DialogTextInputBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button cancelButton;
    public final Button confirmButton;
    public final EditText input;

    /**
     * Arguments are stored without null checks, so a missing view only shows up as a
     * NullPointerException where its field is first used.
     */
    public DialogTextInputBinding(ConstraintLayout rootView, Button cancelButton, Button confirmButton,
            EditText input) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.input = input;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
