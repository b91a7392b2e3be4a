/*
 * Holds one inflated dialog_radio_choice layout: the root, the cancel and OK buttons, the seven
 * option buttons and a RadioGroup, all handed in by the caller. getRoot returns the root
 * LinearLayout, and nothing here checks that any view is present.
 */
package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the seven-option song filter dialog (layout dialog_radio_choice)
 * that RadioChoiceDialog shows.
 */
public final class DialogRadioChoiceBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button cancelButton;
    public final RadioButton firstOption;
    public final RadioButton secondOption;
    public final RadioButton thirdOption;
    public final RadioButton fourthOption;
    public final RadioButton fifthOption;
    public final RadioButton sixthOption;
    public final RadioButton seventhOption;
    public final Button okButton;
    /**
     * Kept as its own field beside the seven RadioButtons; which of them it contains is decided by
     * the layout, not by this class.
     */
    public final RadioGroup radioButtons;

    /**
     * Eleven parameters in field order, with okButton after the seven options and the group last.
     * Because RadioButton is a Button, a RadioButton passed in the okButton slot still compiles.
     */
    public DialogRadioChoiceBinding(LinearLayout rootView, Button cancelButton, RadioButton firstOption,
            RadioButton secondOption, RadioButton thirdOption, RadioButton fourthOption,
            RadioButton fifthOption, RadioButton sixthOption, RadioButton seventhOption,
            Button okButton, RadioGroup radioButtons) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.fifthOption = fifthOption;
        this.sixthOption = sixthOption;
        this.seventhOption = seventhOption;
        this.okButton = okButton;
        this.radioButtons = radioButtons;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
