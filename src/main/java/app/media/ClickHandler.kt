package app.media

import android.view.View
import com.pellania.musicjoiner.R

/**
 * With type 0, a click toggles a song. With any other type, the click is routed by view id to
 * selectListener.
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
                    val da = adapter.differ
                    if (position < da.currentList.size) {
                        // Toggle the song's selection and keep the selected count in step
                        val isSelected = (da.currentList[position] as SongEntry).selected
                        if (!isSelected) {
                            // selectedPosition works as a count of selected songs here: +1 on
                            // select, -1 on deselect.
                            adapter.selectedPosition += 1
                            (da.currentList[position] as SongEntry).selected = true
                            adapter.notifyItemChanged(position)
                        } else {
                            adapter.selectedPosition -= 1
                            (da.currentList[position] as SongEntry).selected = false
                            adapter.notifyItemChanged(position)
                        }
                        val removeListener = adapter.removeListener
                        if (removeListener != null) {
                            // The listener receives the updated count after each toggle.
                            removeListener(adapter.selectedPosition)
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
                        val selectionListener = adapter.selectListener
                        if (selectionListener != null) {
                            selectionListener(position)
                        }
                    }
                    // For this id the clicked view is the item root itself.
                    R.id.songRow -> {
                        val viewHolder = recyclerView.getChildViewHolder(view) as SongViewHolder
                        val position = viewHolder.layoutPosition
                        val selectionListener = adapter.selectListener
                        if (selectionListener != null) {
                            selectionListener(position)
                        }
                    }
                }
            }
        }
    }
}
