/*
 * Handles long presses on list rows for three adapters, chosen by type, casting owner to match.
 * Type 0 reuses ChooseSongAdapter's click listener, type 1 reports the row position to
 * MyAudiosAdapter, and any other type starts or extends selection in ProjectsAdapter. Every branch
 * returns true, so the long press is always consumed.
 */
package app.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pellania.musicjoiner.R

class LongClickHandler(val owner: RecyclerView.Adapter<*>, val type: Int) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        var rowView = view
        when (type) {
            0 -> {
                val adapter = owner as ChooseSongAdapter
                adapter.clickListener.onClick(rowView)
                return true
            }
            1 -> {
                val adapter = owner as MyAudiosAdapter
                // Any view other than sheetAnchor is treated as a child of the row, so its
                // parent is used for the lookup.
                if (rowView.id != R.id.sheetAnchor) {
                    rowView = rowView.parent as View
                }
                // getPositionFor returns null for a position outside the current list, and then
                // nothing is reported.
                val pos = adapter.getPositionFor(rowView)
                if (pos != null) {
                    val listener = adapter.longClickListener
                    if (listener != null) {
                        listener(pos)
                    }
                }
                return true
            }
            else -> {
                val adapter = owner as ProjectsAdapter
                val pos = adapter.getPositionOf(rowView)
                if (pos != null) {
                    if (!adapter.inSelectionMode) {
                        adapter.selectedCount = 0
                        adapter.inSelectionMode = true
                        // Entering selection mode resets the count and rebinds every row, then
                        // toggles the pressed row as the first selection.
                        adapter.notifyItemRangeChanged(0, adapter.items.size)
                        adapter.toggleSelection(rowView)
                    } else {
                        adapter.toggleSelection(rowView)
                    }
                }
                return true
            }
        }
    }
}
