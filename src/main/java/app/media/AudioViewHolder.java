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
 * artistView is song_duration, divider is horizontal_line_items, playIcon is viewLeft, moreIcon is
 * clNothing, menuButton is moreIcon and selectionBar is divider.
 * Now menuButton is sheetMore and container is sheetAnchor (the row ids that ClickDispatcher and
 * LongClickHandler test).
 */
public final class AudioViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView artistView;
    public final View divider;
    public final ImageView thumbnailView;
    public final ImageView playIcon;
    public final ImageView moreIcon;
    public final ImageButton menuButton;
    public final View selectionBar;
    public final ConstraintLayout container;

    public AudioViewHolder(View view) {
        super(view);
        // The row view must be non-null. Each lookup below throws at construction if an ID is
        // missing from the layout or its view type does not match the cast.
        Intrinsics.checkNotNull(view);
        View findViewById = this.itemView.findViewById(R.id.song_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.song_duration);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.artistView = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.horizontal_line_items);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.divider = findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.ivSong);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.thumbnailView = (ImageView) findViewById4;
        View findViewById5 = this.itemView.findViewById(R.id.viewLeft);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.playIcon = (ImageView) findViewById5;
        View findViewById6 = this.itemView.findViewById(R.id.clNothing);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.moreIcon = (ImageView) findViewById6;
        View findViewById7 = this.itemView.findViewById(R.id.sheetMore);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.menuButton = (ImageButton) findViewById7;
        View findViewById8 = this.itemView.findViewById(R.id.divider);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.selectionBar = findViewById8;
        View findViewById9 = this.itemView.findViewById(R.id.sheetAnchor);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.container = (ConstraintLayout) findViewById9;
    }
}
