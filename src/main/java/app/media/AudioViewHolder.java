/*
 * Row holder for an audio list. The constructor resolves nine child views from the item view once
 * and keeps them in final fields, so binding code reads fields instead of searching the view tree
 * on every bind. The order of the lookups carries no meaning; each result is checked and cast on
 * its own.
 */
package app.media;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.musicjoiner.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Looks up the row's child views once per holder. The field names do not match the view IDs:
 * formatLabel is song_duration, divider is horizontal_line_items, playIcon is viewLeft, checkedIcon is
 * clNothing, formatView is ivSong, menuButton is sheetMore, selectionBar is divider and container
 * is sheetAnchor (the row ids that ClickDispatcher and LongClickHandler test).
 */
public final class AudioViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView formatLabel;
    public final View divider;
    public final ImageView formatView;
    public final ImageView playIcon;
    public final ImageView checkedIcon;
    public final ImageButton menuButton;
    public final View selectionBar;
    public final ConstraintLayout container;

    public AudioViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNull(view);
        // Each lookup is checked for null, so a layout missing any of these ids fails here with a
        // NullPointerException naming findViewById(...), not later during binding.
        View title = this.itemView.findViewById(R.id.song_title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        // The casts fix the layout contract: song_title must be a TextView, ivSong, viewLeft and
        // clNothing must be ImageViews, sheetMore an ImageButton and sheetAnchor a
        // ConstraintLayout, or a ClassCastException is thrown.
        this.titleView = (TextView) title;
        View label = this.itemView.findViewById(R.id.song_duration);
        Intrinsics.checkNotNullExpressionValue(label, "findViewById(...)");
        this.formatLabel = (TextView) label;
        View line = this.itemView.findViewById(R.id.horizontal_line_items);
        Intrinsics.checkNotNullExpressionValue(line, "findViewById(...)");
        // divider and selectionBar are kept as plain Views, so any view type works for those two
        // ids.
        this.divider = line;
        View format = this.itemView.findViewById(R.id.ivSong);
        Intrinsics.checkNotNullExpressionValue(format, "findViewById(...)");
        this.formatView = (ImageView) format;
        View play = this.itemView.findViewById(R.id.viewLeft);
        Intrinsics.checkNotNullExpressionValue(play, "findViewById(...)");
        this.playIcon = (ImageView) play;
        View checked = this.itemView.findViewById(R.id.clNothing);
        Intrinsics.checkNotNullExpressionValue(checked, "findViewById(...)");
        this.checkedIcon = (ImageView) checked;
        View menu = this.itemView.findViewById(R.id.sheetMore);
        Intrinsics.checkNotNullExpressionValue(menu, "findViewById(...)");
        this.menuButton = (ImageButton) menu;
        View bar = this.itemView.findViewById(R.id.divider);
        Intrinsics.checkNotNullExpressionValue(bar, "findViewById(...)");
        this.selectionBar = bar;
        View row = this.itemView.findViewById(R.id.sheetAnchor);
        Intrinsics.checkNotNullExpressionValue(row, "findViewById(...)");
        this.container = (ConstraintLayout) row;
    }
}
