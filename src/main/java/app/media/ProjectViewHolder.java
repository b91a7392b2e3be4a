package app.media;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one project row: title, subtitle, duration, thumbnail, menu button, icon and
 * badge.
 */
public final class ProjectViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView durationView;
    public final ImageView thumbnailView;
    public final ImageButton menuButton;
    public final ImageView iconView;
    public final ImageView badgeView;

    public ProjectViewHolder(View view) {
        super(view);
        // Each id must exist in the row layout with the view type it is cast to, or construction
        // throws.
        View title = view.findViewById(2131362756);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View subtitle = view.findViewById(2131362683);
        Intrinsics.checkNotNullExpressionValue(subtitle, "findViewById(...)");
        this.subtitleView = (TextView) subtitle;
        View duration = view.findViewById(2131362081);
        Intrinsics.checkNotNullExpressionValue(duration, "findViewById(...)");
        this.durationView = (TextView) duration;
        View thumbnail = view.findViewById(2131362754);
        Intrinsics.checkNotNullExpressionValue(thumbnail, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnail;
        View menu = view.findViewById(2131362679);
        Intrinsics.checkNotNullExpressionValue(menu, "findViewById(...)");
        this.menuButton = (ImageButton) menu;
        View icon = itemView.findViewById(2131362038);
        Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
        this.iconView = (ImageView) icon;
        View badge = itemView.findViewById(2131362780);
        Intrinsics.checkNotNullExpressionValue(badge, "findViewById(...)");
        this.badgeView = (ImageView) badge;
    }
}
