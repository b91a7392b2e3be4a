/*
 * Builds a two-button dialog from the dialog_buttons layout, checks that its required views exist,
 * and attaches one shared click listener to both buttons. onCreateView fills binding,
 * onViewCreated reads it to wire the buttons, and onDestroyView clears it, so binding is usable
 * only between view creation and destruction. The two Function0 fields are stored here and not
 * called anywhere in this class.
 */
package app.audio.dialog;

import com.pellania.musicjoiner.databinding.DialogButtonsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.R;

/**
 * Backup dialog: its export button runs exportListener, its import button importListener.
 */
public final class BackupDialog extends AppCompatDialogFragment {
    public Function0 importListener;

    public Function0 exportListener;

    /**
     * Null before onCreateView and after onDestroyView; onViewCreated dereferences it without a
     * check, so it relies on onCreateView having filled it first.
     */
    public DialogButtonsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_buttons, container, false);
        // id always holds the view being looked up, so a failed lookup reports exactly that view.
        // For example, a missing sheetTriggerPrevious reports that ID and not sheetTriggerNext.
        int id = R.id.sheetTriggerNext;
        Button importButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetTriggerNext);
        if (importButton != null) {
            id = R.id.sheetTriggerPrevious;
            Button exportButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sheetTriggerPrevious);
            if (exportButton != null) {
                id = R.id.title;
                // The title and the actions container must exist in the layout, but neither is kept
                // in the binding.
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (titleText != null) {
                    id = R.id.titleContainer;
                    LinearLayout actionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.titleContainer);
                    if (actionsContainer != null) {
                        LinearLayout root = (LinearLayout) rootView;
                        binding = new DialogButtonsBinding(root, importButton, exportButton);
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }

        // Reached only when one of the four lookups returned null; getResourceName turns the
        // numeric id into a readable package:id/entry name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped along with the views, and the next onCreateView makes a fresh
        // one.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Both buttons receive this same listener object, built with this dialog and selector 5,
        // so any difference between the two clicks has to come from the view passed to it.
        ClickDispatcher listener = new ClickDispatcher(this, 5);
        ((Button) binding.nextButton).setOnClickListener(listener);
        ((Button) binding.prevButton).setOnClickListener(listener);
    }
}
