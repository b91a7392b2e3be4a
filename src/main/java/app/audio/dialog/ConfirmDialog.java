/*
 * Shows a confirmation dialog whose title, message, button labels and callbacks are set through
 * public fields before it is shown. onCreateView binds the title, the message and two buttons, or
 * throws naming the missing view. onViewCreated closes the dialog at once when onConfirm is null.
 * Otherwise it fills the texts and hides any view whose text is null or empty. Each button left
 * visible is wired to one shared ClickDispatcher of kind 10, and onDismissed, when set, runs from
 * onDismiss after the framework's own handling.
 */
package app.audio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.musicjoiner.databinding.DialogConfirmBinding;
import app.clicks.ClickDispatcher;
import androidx.viewbinding.ViewBindings;
import app.util.AppHelpers;
import com.pellania.musicjoiner.R;

public final class ConfirmDialog extends AppCompatDialogFragment {
    public String cancelText;
    public Function0 onCancel;
    public Function0 onConfirm;
    public Function0 onDismissed;
    /**
     * Shown as the message; null or empty hides that view.
     */
    public String messageText;
    public String okText;
    public String titleText;
    public DialogConfirmBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_confirm, container, false);
        // id starts at the first button's ID; every other ID is stored only in the branch where its
        // lookup failed.
        int id = R.id.sheetActionClose;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionClose);
        if (button != null) {
            // The root is cast as soon as the first button is found, so a layout whose root isn't
            // a ConstraintLayout throws ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) rootView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
            if (textView != null) {
                Button button2 = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetActionApply);
                if (button2 != null) {
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                    if (textView2 != null) {
                        // The arguments go close button, root, message, apply button, title.
                        this.binding = new DialogConfirmBinding(button, root, textView, button2, textView2);
                        Intrinsics.checkNotNullExpressionValue(root, "mainLayout");
                        return root;
                    }
                    id = R.id.title;
                } else {
                    id = R.id.sheetActionApply;
                }
            } else {
                id = R.id.message;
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
        super.onDismiss(dialog);
        // Read at dismissal time, so a callback assigned after showing is still used; null skips
        // it.
        Function0 actionCallback = this.onDismissed;
        if (actionCallback != null) {
            actionCallback.invoke();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Without a confirm action there is nothing to ask, so the dialog closes itself.
        if (this.onConfirm == null) {
            dismiss();
            return;
        }
        // Created before any label is checked, even when both buttons end up hidden.
        ClickDispatcher clickListener = new ClickDispatcher(this, 10);
        Intrinsics.checkNotNull(this.binding);
        ((TextView) this.binding.title).setText(this.titleText);
        Intrinsics.checkNotNull(this.binding);
        TextView textView2 = (TextView) this.binding.title;
        Intrinsics.checkNotNullExpressionValue(textView2, "title");
        String title = this.titleText;
        // Visibility follows the text: null or "" hides the title, while a single space counts as
        // text and keeps it shown.
        AppHelpers.setViewVisible(textView2, !(title == null || title.length() == 0));
        Intrinsics.checkNotNull(this.binding);
        ((TextView) this.binding.message).setText(this.messageText);
        Intrinsics.checkNotNull(this.binding);
        TextView textView3 = (TextView) this.binding.message;
        Intrinsics.checkNotNullExpressionValue(textView3, "message");
        String message = this.messageText;
        AppHelpers.setViewVisible(textView3, !(message == null || message.length() == 0));

        String okLabel = this.okText;
        // OK gets its text and the listener only when okText is non-empty. Otherwise it gets no
        // listener and is hidden.
        if (okLabel != null && okLabel.length() != 0) {
            Intrinsics.checkNotNull(this.binding);
            ((Button) this.binding.ok).setText(this.okText);
            Intrinsics.checkNotNull(this.binding);
            ((Button) this.binding.ok).setOnClickListener(clickListener);
        } else {
            Intrinsics.checkNotNull(this.binding);
            Button button = (Button) this.binding.ok;
            Intrinsics.checkNotNullExpressionValue(button, "ok");
            AppHelpers.hideView(button);
        }

        String cancelLabel = this.cancelText;
        // Cancel follows the same rule as OK: null or "" hides it and returns early, so nothing
        // after this runs.
        if (cancelLabel == null || cancelLabel.length() == 0) {
            Intrinsics.checkNotNull(this.binding);
            Button button2 = (Button) this.binding.cancel;
            Intrinsics.checkNotNullExpressionValue(button2, "cancel");
            AppHelpers.hideView(button2);
            return;
        }
        Intrinsics.checkNotNull(this.binding);
        ((Button) this.binding.cancel).setOnClickListener(clickListener);
        Intrinsics.checkNotNull(this.binding);
        ((Button) this.binding.cancel).setText(this.cancelText);
    }
}
