/*
 * Looks up the row's three child views by id once, when the holder is built, and casts each one to
 * its widget type. If the layout lacks one of these ids, the Intrinsics check fails right away
 * with "findViewById(...)", not later when a row is bound.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.musicjoiner.R;

/**
 * Holds the image, label and clickable container of one row, looked up once so binding doesn't
 * search the view tree again.
 */
public final class MenuItemViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final ImageView image;
    public final TextView label;

    public MenuItemViewHolder(View view) {
        super(view);
        // A view of another type under this id throws ClassCastException here.
        View imageView = this.itemView.findViewById(R.id.menuItemIcon);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(...)");
        this.image = (ImageView) imageView;
        View labelView = this.itemView.findViewById(R.id.menuItemText);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        this.label = (TextView) labelView;
        View containerView = this.itemView.findViewById(R.id.menuItemContainer);
        Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(...)");
        this.container = (LinearLayout) containerView;
    }
}
