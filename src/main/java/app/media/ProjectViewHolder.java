/*
 * Looks up the child views of one inflated project row once, when the holder is created, so the
 * adapter can bind a Project without searching the view tree again.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.pellania.musicjoiner.R;

/**
 * Holds the views of one project row: title, size, date, thumbnail, menu button, selectedIcon and
 * unselectedIcon.
 */
public final class ProjectViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView sizeView;
    public final TextView dateView;
    public final ImageView thumbnailView;
    public final ImageButton menuButton;
    public final ImageView selectedIcon;
    public final ImageView unselectedIcon;

    public ProjectViewHolder(View view) {
        super(view);
        // Each lookup is checked. A layout missing one of these ids throws NullPointerException
        // here, when the holder is created, and a view of another type throws ClassCastException
        // at the cast.
        View title = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View size = view.findViewById(R.id.projectSize);
        Intrinsics.checkNotNullExpressionValue(size, "findViewById(...)");
        this.sizeView = (TextView) size;
        View date = view.findViewById(R.id.projectDate);
        Intrinsics.checkNotNullExpressionValue(date, "findViewById(...)");
        this.dateView = (TextView) date;
        View thumbnail = view.findViewById(R.id.projectThumbnail);
        Intrinsics.checkNotNullExpressionValue(thumbnail, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnail;
        // The menu button comes from the sheetMore id.
        View menu = view.findViewById(R.id.sheetMore);
        Intrinsics.checkNotNullExpressionValue(menu, "findViewById(...)");
        this.menuButton = (ImageButton) menu;
        // itemView is the same view passed to super, so these lookups search the same row.
        View selectedIcon = itemView.findViewById(R.id.projectChecked);
        Intrinsics.checkNotNullExpressionValue(selectedIcon, "findViewById(...)");
        this.selectedIcon = (ImageView) selectedIcon;
        View unselectedIcon = itemView.findViewById(R.id.projectUnchecked);
        Intrinsics.checkNotNullExpressionValue(unselectedIcon, "findViewById(...)");
        this.unselectedIcon = (ImageView) unselectedIcon;
    }
}
