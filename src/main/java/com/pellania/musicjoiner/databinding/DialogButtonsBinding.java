/*
 * Holds the root LinearLayout and the two buttons of one inflated dialog_buttons layout. Nothing
 * here inflates the layout or looks views up, so a caller builds the binding through the
 * constructor and shows getRoot.
 */
package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the two-button backup dialog (layout dialog_buttons) that
 * BackupDialog shows.
 */
public final class DialogButtonsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button nextButton;
    public final Button prevButton;

    public DialogButtonsBinding(LinearLayout rootView, Button nextButton, Button prevButton) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
