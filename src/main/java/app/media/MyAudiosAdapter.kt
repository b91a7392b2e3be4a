/*
 * Shows a list of media items through an AsyncListDiffer and supports a selection mode in which
 * rows can be checked. The checked state lives on each MediaItem, and countSelected scans the
 * current list for it. selectionMode applies to the whole adapter and changes how every bound row
 * looks. Clicks go to a ClickDispatcher and long presses on a row container go to LongClickHandler
 * type 1, which maps the view back to a position with getPositionFor.
 */
package app.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher
import androidx.recyclerview.widget.DiffUtil
import app.util.AppHelpers
import com.pellania.musicjoiner.R

class MyAudiosAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by onBindViewHolder for every row. Setting it directly skips the rebind and listener
     * call that setSelectionMode performs.
     */
    @JvmField
    var selectionMode: Boolean = false
    /**
     * Called after selection mode changes and after setAllSelected.
     */
    @JvmField
    var selectionModeListener: (() -> Unit)? = null
    @JvmField
    var selectionCallback: ((View, Int) -> Unit)? = null
    @JvmField
    var itemClickListener: ((Int) -> Unit)? = null
    @JvmField
    var longClickListener: ((Int) -> Unit)? = null
    @JvmField
    var dataChangeListener: (() -> Unit)? = null

    @JvmField
    val differ: AsyncListDiffer<MediaItem> = AsyncListDiffer(this, DiffCallback(1))
    val currentList: List<MediaItem> get() = differ.currentList

    init {
        // Registered once at construction, so it sees every list the differ commits.
        val dataObserver = ListChangeObserver(this)
        differ.addListListener(dataObserver)
    }

    /**
     * Checks or unchecks every item in place, rebinds all rows, then calls selectionModeListener.
     */
    fun setAllSelected(isSelected: Boolean) {
        for (item in currentList) {
            item.checked = isSelected
        }
        notifyItemRangeChanged(0, currentList.size)
        val callback = selectionModeListener
        if (callback != null) {
            callback()
        }
    }

    /**
     * Scans the whole list on each call; no count is cached.
     */
    fun countSelected(): Int {
        var count = 0
        for (item in currentList) {
            if (item.checked) {
                count++
            }
        }
        return count
    }

    fun getPositionFor(view: View): Int? {
        val holder = recyclerView.getChildViewHolder(view) as AudioViewHolder
        val position = holder.layoutPosition
        // A holder without a layout position (-1), or with one past the current list, yields null.
        return if (position < 0 || position >= currentList.size) null else position
    }

    /**
     * Does nothing if the mode is unchanged. Turning the mode on rebinds all rows and calls the
     * listener once. Turning it off unchecks every item through setAllSelected, which calls the
     * listener itself, so the listener runs twice.
     */
    fun setSelectionMode(isSelectionMode: Boolean) {
        if (isSelectionMode != selectionMode) {
            selectionMode = isSelectionMode
            if (selectionMode) {
                notifyItemRangeChanged(0, currentList.size)
                val callback = selectionModeListener
                if (callback != null) {
                    callback()
                }
            } else {
                setAllSelected(false)
                val callback = selectionModeListener
                if (callback != null) {
                    callback()
                }
            }
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AudioViewHolder
        // Any exception while binding is printed and swallowed, which can leave the row partly
        // bound.
        try {
            val mediaItem = differ.currentList[position]
            viewHolder.titleView.setText(mediaItem.title)
            val isSelectionMode = selectionMode
            val selectionBar = viewHolder.selectionBar
            val menuButton = viewHolder.menuButton
            val divider = viewHolder.divider
            val playIcon = viewHolder.playIcon
            val checkedIcon = viewHolder.checkedIcon
            val formatView = viewHolder.formatView
            val formatLabel = viewHolder.formatLabel
            val path = mediaItem.path
            try {
                // In selection mode formatView loses its background. A checked row shows
                // checkedIcon, and an unchecked row shows playIcon.
                if (isSelectionMode) {
                    AppHelpers.hideView(divider)
                    AppHelpers.hideView(menuButton)
                    // The selection bar shows only on checked rows, and the check icon replaces
                    // the play icon on them.
                    AppHelpers.setViewVisible(selectionBar, mediaItem.checked)
                    if (mediaItem.checked) {
                        AppHelpers.showView(checkedIcon)
                        AppHelpers.hideView(playIcon)
                    } else {
                        AppHelpers.hideView(checkedIcon)
                        AppHelpers.showView(playIcon)
                    }
                    formatView.setBackground(null)
                    // The format is taken from the path ending: mp3 first, then m4a, and any other
                    // path is labelled wav.
                    when {
                        StringUtil.hasExtension(path, "mp3") -> formatLabel.setText("mp3")
                        StringUtil.hasExtension(path, "m4a") -> formatLabel.setText("m4a")
                        else -> formatLabel.setText("wav")
                    }
                } else {
                    // Outside selection mode, the divider and menu show, the check icon, play icon
                    // and bar are hidden, and the format view gets a drawable for its type.
                    AppHelpers.showView(divider)
                    AppHelpers.showView(menuButton)
                    AppHelpers.hideView(checkedIcon)
                    AppHelpers.hideView(playIcon)
                    AppHelpers.hideView(selectionBar)
                    when {
                        StringUtil.hasExtension(path, "mp3") -> {
                            formatView.setBackgroundResource(R.drawable.ic_mp3)
                            formatLabel.setText("mp3")
                        }
                        StringUtil.hasExtension(path, "m4a") -> {
                            formatView.setBackgroundResource(R.drawable.ic_m4a)
                            formatLabel.setText("m4a")
                        }
                        else -> {
                            formatView.setBackgroundResource(R.drawable.ic_wav)
                            formatLabel.setText("wav")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.audio_item, parent, false)
        val holder = AudioViewHolder(view)
        // One ClickDispatcher (type 20) serves the menu button, container and format view of each
        // holder; only the container gets the long-click handler.
        val clickHandler = ClickDispatcher(this, 20)
        val longClickHandler = LongClickHandler(this, 1)

        holder.menuButton.setOnClickListener(clickHandler)
        holder.container.setOnClickListener(clickHandler)
        holder.formatView.setOnClickListener(clickHandler)
        holder.container.setOnLongClickListener(longClickHandler)

        return holder
    }
}

// Whether a file path ends in the given extension.
private object StringUtil {
    /**
     * A plain, case-sensitive endsWith with no dot: "song.MP3" does not match "mp3", while a path
     * ending in "xmp3" does.
     */
    fun hasExtension(path: String, extension: String) = path.endsWith(extension)
}
