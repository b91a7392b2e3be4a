/*
 * Binds song entries from an AsyncListDiffer into rows showing title, artist and album, and swaps
 * a checkbox in for a type icon when an entry is selected. onCreateViewHolder inflates a row and
 * attaches handlers that are given this adapter, so they can reach its fields and list.
 * onBindViewHolder only sets text, visibility and the icon image. Count and binding read the same
 * current list, so positions match what the differ last delivered.
 */
package app.media;

import androidx.recyclerview.widget.AsyncListDiffer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.pellania.musicjoiner.R;

/**
 * Song list adapter whose rows and count come from the differ's current list, compared with
 * DiffCallback kind 0.
 */
public final class ChooseSongAdapter extends RecyclerView.Adapter {
    /**
     * One ClickHandler with kind 1 is built in the constructor and shared by the preview view of
     * every row.
     */
    public final ClickHandler clickListener;
    public final AsyncListDiffer differ;
    public Function1 selectionListener;
    public final RecyclerView recyclerView;
    public int selectedCount;
    public Function1 itemClickListener;

    public ChooseSongAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Because the differ is given this adapter, it reports the changed positions to it after
        // each submitted list is compared.
        this.differ = new AsyncListDiffer(this, new DiffCallback(0));
        this.clickListener = new ClickHandler(this, 1);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder songViewHolder = (SongViewHolder) holder;
        Intrinsics.checkNotNullParameter(songViewHolder, "holder");
        SongEntry songEntry;
        boolean selected;
        // Reading and text-setting share one try block. If any step fails, the trace is printed
        // and the method returns before visibility and icon are set, so a reused holder keeps its
        // earlier state for those views.
        try {
            Object item = this.differ.getCurrentList().get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            songEntry = (SongEntry) item;
            songViewHolder.titleView.setText(songEntry.title);
            songViewHolder.subtitleView.setText(songEntry.artist);
            // durationView shows the album, not a duration.
            songViewHolder.durationView.setText(songEntry.album);
            selected = songEntry.selected;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Each branch sets both views, because holders are reused across positions.
        CheckBox checkBox = songViewHolder.checkBox;
        ImageView iconView = songViewHolder.iconView;
        try {
            if (selected) {
                app.util.AppHelpers.showView(checkBox);
                app.util.AppHelpers.hideView(iconView);
            } else {
                app.util.AppHelpers.hideView(checkBox);
                app.util.AppHelpers.showView(iconView);
            }
            // Icon priority is ringtone, then alarm, then notification, then the default. Only the
            // first set flag counts.
            if (songEntry.isRingtone) {
                iconView.setImageResource(R.drawable.ic_ringtone);
            } else if (songEntry.isAlarm) {
                iconView.setImageResource(R.drawable.ic_alarm);
            } else if (songEntry.isNotification) {
                iconView.setImageResource(R.drawable.ic_notification);
            } else {
                iconView.setImageResource(R.drawable.ic_music);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_song, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        // Listeners are attached once per created row, not on each bind. The same view gets both a
        // click and a long-click handler.
        view.findViewById(R.id.songPreview).setOnClickListener(this.clickListener);
        // Unlike the shared preview handler, each row gets its own click and long-click handler
        // objects, both of kind 0.
        view.findViewById(R.id.songRow).setOnClickListener(new ClickHandler(this, 0));
        view.findViewById(R.id.songRow).setOnLongClickListener(new LongClickHandler(this, 0));
        return new SongViewHolder(view);
    }
}
