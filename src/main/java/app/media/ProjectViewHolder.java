package app.media;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one project row: title, subtitle, duration, thumbnail, menu button, icon and
 * badge.
 */
public final class ProjectViewHolder extends androidx.recyclerview.widget.t0_2 {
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
        K3.j_2.e(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View subtitle = view.findViewById(2131362683);
        K3.j_2.e(subtitle, "findViewById(...)");
        this.subtitleView = (TextView) subtitle;
        View duration = view.findViewById(2131362081);
        K3.j_2.e(duration, "findViewById(...)");
        this.durationView = (TextView) duration;
        View thumbnail = view.findViewById(2131362754);
        K3.j_2.e(thumbnail, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnail;
        View menu = view.findViewById(2131362679);
        K3.j_2.e(menu, "findViewById(...)");
        this.menuButton = (ImageButton) menu;
        View icon = itemView.findViewById(2131362038);
        K3.j_2.e(icon, "findViewById(...)");
        this.iconView = (ImageView) icon;
        View badge = itemView.findViewById(2131362780);
        K3.j_2.e(badge, "findViewById(...)");
        this.badgeView = (ImageView) badge;
    }
}
