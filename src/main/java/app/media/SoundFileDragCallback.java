package app.media;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each helper is tied to one SoundFilesAdapter for its whole lifetime.
 */
public final class SoundFileDragCallback extends ItemTouchHelper.Callback {
   public final SoundFilesAdapter adapter;

   public SoundFileDragCallback(SoundFilesAdapter adapter) {
      super();
      Intrinsics.checkNotNullParameter(adapter, "adapter");
      this.adapter = adapter;
   }

   /** Rows are dragged up and down; there is no swipe. */
   @Override
   public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
   }

   /** Moves the sound file in the reel's order as the row is dragged over another. */
   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      int from = viewHolder.getAdapterPosition();
      int to = target.getAdapterPosition();
      Collections.swap(this.adapter.soundFilesSorted, from, to);
      this.adapter.notifyItemMoved(from, to);
      return true;
   }

   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
   }
}
