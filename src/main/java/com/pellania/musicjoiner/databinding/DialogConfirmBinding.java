/*
 * Holds the views of one confirm dialog exactly as the constructor receives them; getRoot returns
 * the ConstraintLayout root that contains them.
 */
package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the confirm dialog (layout dialog_confirm).
 */
public final class DialogConfirmBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button cancel;
    public final TextView message;
    public final Button ok;
    public final TextView title;

    /**
     * The first parameter is the cancel button and the root comes second, which differs from the
     * field order, so positional callers must not swap them.
     */
    public DialogConfirmBinding(Button cancel, ConstraintLayout rootView, TextView message,
            Button ok, TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.message = message;
        this.ok = ok;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
