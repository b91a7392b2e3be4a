/*
 * RecyclerView adapter showing ActionItem rows as an icon and a text label, taken from a list held
 * by an AsyncListDiffer. Item count and binding both read the differ's current list, so new lists
 * reach the view only through the differ. Each created row's container gets an ActionClickListener
 * built from this adapter and that row's holder.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;
import app.audio.dialog.ActionClickListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import com.pellania.musicjoiner.R;

public final class ContextualMenuAdapter extends RecyclerView.Adapter {
    /**
     * Public, so code outside the adapter can set it; nothing in this class calls it.
     */
    public Function1 clickListener;
    public final AsyncListDiffer differ;

    public ContextualMenuAdapter() {
        // The differ diffs new lists with DiffCallback, built with the argument 3, and tells this
        // adapter what changed.
        this.differ = new AsyncListDiffer(this, new DiffCallback(3));
    }

    @Override
    public int getItemCount() {
        List currentList = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        return currentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        List currentList = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        // position comes from the RecyclerView and indexes the current list, whose entries must be
        // ActionItem objects.
        ActionItem actionItem = (ActionItem) currentList.get(position);
        holder.image.setImageResource(actionItem.imageId);
        holder.label.setText(actionItem.textId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_menu, parent, false);
        Intrinsics.checkNotNull(view);
        MenuItemViewHolder holder = new MenuItemViewHolder(view);
        // One listener per created holder; binding a holder to another row does not replace it.
        ActionClickListener actionClickListener = new ActionClickListener(this, 1, holder);
        holder.container.setOnClickListener(actionClickListener);
        return holder;
    }
}
