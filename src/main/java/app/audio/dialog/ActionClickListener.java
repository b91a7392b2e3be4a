/*
 * Turns a click into one of two actions, picked by the kind fixed at construction. The two Object
 * fields hold a different pair for each kind and are cast again on every click, so a pair that
 * doesn't match its kind fails with ClassCastException only when clicked. In the dialog branch, a
 * non-empty name closes the dialog and goes to its callback. In the list branch, the holder's
 * position is checked against the adapter's current list before the item at that position goes to
 * the adapter's click listener.
 */
package app.audio.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.media.ContextualMenuAdapter;
import app.media.MenuItemViewHolder;
import com.pellania.musicjoiner.R;

// Kind 0 handles the buttons of the name input dialog; any other kind reports a clicked list item.
public final class ActionClickListener implements View.OnClickListener {
    public final Object first;     // name input or adapter
    /**
     * Any value other than 0 takes the list branch, so 1, 2 and -5 all behave the same.
     */
    public final int kind;
    public final Object second;    // dialog or holder

    public ActionClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        switch(kind) {
            case 0: {
                EditText nameInput = (EditText) this.first;
                Intrinsics.checkNotNullParameter(nameInput, "$videoNameInput");
                NameInputDialog dialog = (NameInputDialog) this.second;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(v, "v");
                int id = v.getId();
                if (id == R.id.videoNameConfirm) {
                    String name = nameInput.getText().toString();
                    // An empty name sets an error on the input and leaves the dialog open without
                    // calling back.
                    if (name.length() == 0) {
                        nameInput.setError(dialog.getString(R.string.enter_a_name));
                    } else {
                        // The dialog is dismissed before the callback runs; when no callback is
                        // set, confirming just closes it.
                        dialog.dismiss();
                        Function1 callback = dialog.callback;
                        if (callback != null) {
                            callback.invoke(name);
                            return;
                        }
                    }
                } else if (id == R.id.sheetActionClose) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                ContextualMenuAdapter adapter = (ContextualMenuAdapter) this.first;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                RecyclerView.ViewHolder holder = (MenuItemViewHolder) this.second;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The layout position is -1 (RecyclerView.NO_POSITION) while the holder isn't laid
                // out, and it can be past the end if the list just shrank; both cases leave
                // inRangePos null and report nothing.
                int pos = holder.getLayoutPosition();
                AsyncListDiffer differ = adapter.differ;
                Number inRangePos;
                if (pos >= 0) {
                    List currentList = differ.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                    if (pos < currentList.size()) {
                        inRangePos = Integer.valueOf(pos);
                    } else {
                        inRangePos = null;
                    }
                } else {
                    inRangePos = null;
                }
                if (inRangePos != null) {
                    int index = inRangePos.intValue();
                    Function1 listener = adapter.clickListener;
                    if (listener != null) {
                        List currentList = differ.getCurrentList();
                        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                        listener.invoke(currentList.get(index));
                    }
                    return;
                }
                break;
            }
        }
    }
}
