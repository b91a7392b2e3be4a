package app.audio.dialog;

import androidx.appcompat.app.AppCompatDialogFragment;

import kotlin.jvm.functions.Function1;

/**
 * Name input dialog whose buttons ActionClickListener kind 0 handles: confirm passes the entered
 * name to callback after dismissing, cancel only dismisses.
 */
public final class NameInputDialog extends AppCompatDialogFragment {
    public Function1 callback;
}
