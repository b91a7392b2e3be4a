package app.audio.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.util.AppHelpers;

import kotlin.jvm.functions.Function1;

/**
 * A choice between two options, each given as {view id, string, drawable} in options[0..2] and
 * options[3..5] (where to paste, lock sliders or swipe). selectedOption (a view id) starts
 * checked. Tapping an option closes the dialog and passes its view id to doneAction.
 */
public final class TwoOptionDialog extends AppCompatDialogFragment {
    public final int[] options = new int[6];
    public int selectedOption;
    public Function1 doneAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = AppHelpers.dpToPx(requireContext(), 16.0f);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        RadioGroup group = new RadioGroup(requireContext());
        for (int i = 0; i < 6; i += 3) {
            RadioButton option = new RadioButton(requireContext());
            option.setId(options[i]);
            option.setText(options[i + 1]);
            option.setCompoundDrawablesWithIntrinsicBounds(AppHelpers.getDrawableCompat(requireContext(), options[i + 2]), null, null, null);
            option.setCompoundDrawablePadding(padding / 2);
            option.setChecked(options[i] == selectedOption);
            option.setOnClickListener(v -> {
                dismiss();
                Function1 action = doneAction;
                if (action != null) {
                    action.invoke(v.getId());
                }
            });
            group.addView(option);
        }
        root.addView(group);
        return root;
    }
}
