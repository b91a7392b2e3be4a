/*
 * Caches the views of one song row, found once from itemView, so the adapter can bind a row
 * without searching the view tree again.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.pellania.musicjoiner.R;

public final class SongViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView durationView;
    public final ImageView iconView;
    public final CheckBox checkBox;

    public SongViewHolder(View view) {
        super(view);
        // itemView is the view passed to super. A missing id throws NullPointerException and a
        // view of another type throws ClassCastException, both while the holder is built.
        View title = itemView.findViewById(R.id.songTitle);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View subtitle = itemView.findViewById(R.id.songSubtitle);
        Intrinsics.checkNotNullExpressionValue(subtitle, "findViewById(...)");
        this.subtitleView = (TextView) subtitle;
        View duration = itemView.findViewById(R.id.songDuration);
        Intrinsics.checkNotNullExpressionValue(duration, "findViewById(...)");
        this.durationView = (TextView) duration;
        View icon = itemView.findViewById(R.id.songIcon);
        Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
        this.iconView = (ImageView) icon;
        View check = itemView.findViewById(R.id.songCheck);
        Intrinsics.checkNotNullExpressionValue(check, "findViewById(...)");
        this.checkBox = (CheckBox) check;
    }
}
