package app.media;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.pellania.musicjoiner.R;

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
        View title = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View subtitle = view.findViewById(R.id.projectSize);
        Intrinsics.checkNotNullExpressionValue(subtitle, "findViewById(...)");
        this.subtitleView = (TextView) subtitle;
        View duration = view.findViewById(R.id.projectDate);
        Intrinsics.checkNotNullExpressionValue(duration, "findViewById(...)");
        this.durationView = (TextView) duration;
        View thumbnail = view.findViewById(R.id.projectThumbnail);
        Intrinsics.checkNotNullExpressionValue(thumbnail, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnail;
        View menu = view.findViewById(R.id.sheetMore);
        Intrinsics.checkNotNullExpressionValue(menu, "findViewById(...)");
        this.menuButton = (ImageButton) menu;
        View icon = itemView.findViewById(R.id.projectChecked);
        Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
        this.iconView = (ImageView) icon;
        View badge = itemView.findViewById(R.id.projectUnchecked);
        Intrinsics.checkNotNullExpressionValue(badge, "findViewById(...)");
        this.badgeView = (ImageView) badge;
    }
}
