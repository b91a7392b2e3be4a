/*
 * Offers seven radio options in a group, with close and apply buttons. onCreateView checks twelve
 * child views in a fixed order and throws naming the first one missing. Ten of them, plus the
 * root, go into the binding, while the title and the options container are only checked.
 * onViewCreated gives both buttons one ClickDispatcher of kind 9 and checks the radio button that
 * matches selectedOption. That value is read only there, so it must be set before the view is
 * created.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.databinding.DialogRadioChoiceBinding;
import com.pellania.musicjoiner.R;

public final class RadioChoiceDialog extends AppCompatDialogFragment {
    public Function1 selectionListener;
    /**
     * 6 matches no case in onViewCreated, so by default the second radio button starts checked.
     */
    public int selectedOption = 6;
    public DialogRadioChoiceBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_radio_choice, container, false);
        // id tracks the ID looked up last, so the exception names the missing view.
        int id = R.id.sheetActionClose;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionClose);
        if (button != null) {
            id = R.id.choiceTitle;
            // Only checked for presence; this view is not passed to the binding.
            if (((TextView) ViewBindings.findChildViewById(rootView, R.id.choiceTitle)) != null) {
                id = R.id.filterOption1;
                RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.filterOption1);
                if (radioButton != null) {
                    id = R.id.filterOption2;
                    RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.filterOption2);
                    if (radioButton2 != null) {
                        id = R.id.filterOption3;
                        RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.filterOption3);
                        if (radioButton3 != null) {
                            id = R.id.filterOption4;
                            RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.filterOption4);
                            if (radioButton4 != null) {
                                id = R.id.filterOption5;
                                RadioButton radioButton5 = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.filterOption5);
                                if (radioButton5 != null) {
                                    id = R.id.filterOption6;
                                    RadioButton radioButton6 = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.filterOption6);
                                    if (radioButton6 != null) {
                                        id = R.id.filterOption7;
                                        RadioButton radioButton7 = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.filterOption7);
                                        if (radioButton7 != null) {
                                            id = R.id.sheetActionApply;
                                            Button button2 = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionApply);
                                            if (button2 != null) {
                                                id = R.id.optionsGroup;
                                                RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.optionsGroup);
                                                if (radioGroup != null) {
                                                    id = R.id.optionsContainer;
                                                    // Like the title, the options container must exist
                                                    // but isn't stored.
                                                    if (((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.optionsContainer)) != null) {
                                                        LinearLayout root;
                                                        // The root is cast only after all twelve lookups
                                                        // pass. root is assigned inside the argument list,
                                                        // so it is set by the time the null check below
                                                        // reads it.
                                                        this.binding = new DialogRadioChoiceBinding(root = (LinearLayout) rootView, button, radioButton, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, button2, radioGroup);
                                                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; getResourceName turns the stored id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed views aren't held; onViewCreated reads binding through
        // checkNotNull and relies on onCreateView having set it.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Both buttons share this one listener.
        ClickDispatcher clickListener = new ClickDispatcher(this, 9);
        DialogRadioChoiceBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((Button) binding.cancelButton).setOnClickListener(clickListener);
        DialogRadioChoiceBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        ((Button) binding2.okButton).setOnClickListener(clickListener);
        // Each stored option value checks its own radio button; unknown values check the second one.
        switch (this.selectedOption) {
            // The values map out of order: 0 checks seventhOption, 1 fifthOption, 2 firstOption, 3
            // sixthOption, 4 fourthOption, 5 thirdOption, and any other value, 6 or -1 included,
            // checks secondOption.
            case 0:
                Intrinsics.checkNotNull(this.binding);
                ((RadioButton) this.binding.seventhOption).setChecked(true);
                return;
            case 1:
                Intrinsics.checkNotNull(this.binding);
                ((RadioButton) this.binding.fifthOption).setChecked(true);
                return;
            case 2:
                Intrinsics.checkNotNull(this.binding);
                ((RadioButton) this.binding.firstOption).setChecked(true);
                return;
            case 3:
                Intrinsics.checkNotNull(this.binding);
                ((RadioButton) this.binding.sixthOption).setChecked(true);
                return;
            case 4:
                Intrinsics.checkNotNull(this.binding);
                ((RadioButton) this.binding.fourthOption).setChecked(true);
                return;
            case 5:
                Intrinsics.checkNotNull(this.binding);
                ((RadioButton) this.binding.thirdOption).setChecked(true);
                return;
            default:
                Intrinsics.checkNotNull(this.binding);
                ((RadioButton) this.binding.secondOption).setChecked(true);
                return;
        }
    }
}
