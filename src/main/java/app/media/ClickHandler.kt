package app.media

import android.view.View
import com.pellania.musicjoiner.R

/**
 * With type 0, a click toggles a song. With any other type, the click is routed by view id to
 * itemClickListener.
 */
class ClickHandler(val owner: ChooseSongAdapter, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter = owner
                val recyclerView = adapter.recyclerView
                val viewHolder = recyclerView.getChildViewHolder(view) as SongViewHolder
                val position = viewHolder.layoutPosition
                if (position >= 0) {
                    val differ = adapter.differ
                    if (position < differ.currentList.size) {
                        // Toggle the song's selection and keep the selected count in step
                        val isSelected = (differ.currentList[position] as SongEntry).selected
                        if (!isSelected) {
                            // selectedCount works as a count of selected songs here: +1 on
                            // select, -1 on deselect.
                            adapter.selectedCount += 1
                            (differ.currentList[position] as SongEntry).selected = true
                            adapter.notifyItemChanged(position)
                        } else {
                            adapter.selectedCount -= 1
                            (differ.currentList[position] as SongEntry).selected = false
                            adapter.notifyItemChanged(position)
                        }
                        val countListener = adapter.selectionListener
                        if (countListener != null) {
                            // The listener receives the updated count after each toggle.
                            countListener(adapter.selectedCount)
                        }
                    }
                }
            }
            else -> {
                val adapter = owner
                val recyclerView = adapter.recyclerView
                when (view.id) {
                    // For this id, the item holder is found through the parent. The position is
                    // passed on without a range check.
                    R.id.songPreview -> {
                        // The clicked view sits inside the item, so look up its parent's holder
                        val parentView = view.parent as View
                        val viewHolder = recyclerView.getChildViewHolder(parentView) as SongViewHolder
                        val position = viewHolder.layoutPosition
                        val itemClickListener = adapter.itemClickListener
                        if (itemClickListener != null) {
                            itemClickListener(position)
                        }
                    }
                    // For this id the clicked view is the item root itself.
                    R.id.songRow -> {
                        val viewHolder = recyclerView.getChildViewHolder(view) as SongViewHolder
                        val position = viewHolder.layoutPosition
                        val itemClickListener = adapter.itemClickListener
                        if (itemClickListener != null) {
                            itemClickListener(position)
                        }
                    }
                }
            }
        }
    }
}
