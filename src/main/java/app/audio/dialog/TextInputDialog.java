/*
 * Shows a single text field with close and confirm buttons, prefilled from inputText and with an
 * optional confirm label. onCreateView binds the root, both buttons and the field, or throws
 * naming the missing view. onViewCreated fills the field and the label, then gives both buttons
 * one ClickDispatcher of kind 11. binding is valid only between onCreateView and onDestroyView.
 */
package app.audio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.databinding.DialogTextInputBinding;
import com.pellania.musicjoiner.R;

public final class TextInputDialog extends AppCompatDialogFragment {
    public Function1 callback;
    public String inputText;
    public String confirmLabel;
    public DialogTextInputBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_text_input, container, false);
        // Starts at the close button's ID; later IDs are stored only in the branch where their
        // lookup failed.
        int id = R.id.sheetActionClose;
        Button closeButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionClose);
        if (closeButton != null) {
            // Cast once the close button is found, so a root that isn't a ConstraintLayout throws
            // ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) rootView;
            Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionOk);
            if (confirmButton != null) {
                // The text field is the view with the title ID.
                EditText input = (EditText) ViewBindings.findChildViewById(rootView, R.id.title);
                if (input != null) {
                    // The binding takes the root, close button, confirm button and field in that
                    // order, and is built only when all three children exist.
                    this.binding = new DialogTextInputBinding(root, closeButton, confirmButton, input);
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    return root;
                }
                id = R.id.title;
            } else {
                id = R.id.sheetActionOk;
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
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Nothing beyond the framework's own handling happens on dismissal.
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Intrinsics.checkNotNull(this.binding);
        // inputText is placed in the input as its starting text, not shown as a heading.
        this.binding.input.setText(this.inputText);
        String label = this.confirmLabel;
        // confirmLabel becomes confirmButton's label, not the input's hint. Null keeps the
        // layout's label, while an empty string still replaces it.
        if (label != null) {
            Intrinsics.checkNotNull(this.binding);
            this.binding.confirmButton.setText(label);
        }
        // One listener instance serves both buttons.
        ClickDispatcher clickListener = new ClickDispatcher(this, 11);
        Intrinsics.checkNotNull(this.binding);
        this.binding.cancelButton.setOnClickListener(clickListener);
        Intrinsics.checkNotNull(this.binding);
        this.binding.confirmButton.setOnClickListener(clickListener);
    }
}
