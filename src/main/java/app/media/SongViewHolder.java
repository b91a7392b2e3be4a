package app.media;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one song row. They are looked up once when the row is created, not on every
 * bind.
 */
public final class SongViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView durationView;
    public final ImageView iconView;
    public final CheckBox checkBox;

    public SongViewHolder(View view) {
        super(view);
        // The row layout must contain each of these ids with the matching view type, or the cast
        // throws.
        View title = itemView.findViewById(2131362644);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View subtitle = itemView.findViewById(2131362635);
        Intrinsics.checkNotNullExpressionValue(subtitle, "findViewById(...)");
        this.subtitleView = (TextView) subtitle;
        View duration = itemView.findViewById(2131362634);
        Intrinsics.checkNotNullExpressionValue(duration, "findViewById(...)");
        this.durationView = (TextView) duration;
        View icon = itemView.findViewById(2131362639);
        Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
        this.iconView = (ImageView) icon;
        View check = itemView.findViewById(2131362636);
        Intrinsics.checkNotNullExpressionValue(check, "findViewById(...)");
        this.checkBox = (CheckBox) check;
    }
}
