package app.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.AppHelpers
import com.pellania.musicjoiner.R

/**
 * Items are mutated in place for selection, and AsyncListDiffer only diffs whole list submissions.
 * Selection changes therefore call notify by hand.
 */
class MyAudiosAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var selectionMode: Boolean = false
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
    // The list screens read the shown list under this name.
    fun getCurrentList2(): List<MediaItem> = currentList
    /** The current list under the name MyAudiosFragmentHandler reads. */
    val items: List<MediaItem> get() = differ.currentList

    init {
        val dataObserver = ListChangeObserver(this)
        differ.addListListener(dataObserver)
    }

    /**
     * Uses an explicit rebind because the list instance is unchanged and the differ reports
     * nothing.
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

    fun countSelected(): Int {
        var count = 0
        for (item in currentList) {
            if (item.checked) {
                count++
            }
        }
        return count
    }

    /**
     * Returns null for NO_POSITION (-1) and for a position past the current list, for example
     * during a pending diff.
     */
    fun getPositionFor(view: View): Int? {
        val holder = recyclerView.getChildViewHolder(view) as AudioViewHolder
        val position = holder.layoutPosition
        return if (position < 0 || position >= currentList.size) null else position
    }

    fun setSelectionMode(isSelectionMode: Boolean) {
        // Setting the same mode again does nothing and fires no listener.
        if (isSelectionMode != selectionMode) {
            selectionMode = isSelectionMode
            if (selectionMode) {
                notifyItemRangeChanged(0, currentList.size)
                val callback = selectionModeListener
                if (callback != null) {
                    callback()
                }
            } else {
                // Leaving selection mode unchecks everything. The listener fires twice here, once
                // inside setAllSelected and once below.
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
        try {
            val mediaItem = differ.currentList[position]
            viewHolder.title.setText(mediaItem.title)
            val isSelectionMode = selectionMode
            val selectionIndicator = viewHolder.selectionIndicator
            val menuButton = viewHolder.menuButton
            val moreButton = viewHolder.moreButton
            val playButton = viewHolder.playButton
            val imageView = viewHolder.imageView
            val formatView = viewHolder.formatView
            val fileName = viewHolder.formatLabel
            val format = mediaItem.path
            try {
                // In selection mode the format badge loses its background. A checked row shows
                // imageView, and an unchecked row shows playButton.
                if (isSelectionMode) {
                    AppHelpers.hideView(moreButton)
                    AppHelpers.hideView(menuButton)
                    AppHelpers.setViewVisible(selectionIndicator, mediaItem.checked)
                    if (mediaItem.checked) {
                        AppHelpers.showView(imageView)
                        AppHelpers.hideView(playButton)
                    } else {
                        AppHelpers.hideView(imageView)
                        AppHelpers.showView(playButton)
                    }
                    formatView.setBackground(null)
                    when {
                        // Any path that is not mp3 or m4a is labelled wav.
                        StringUtil.hasExtension(format, "mp3") -> fileName.setText("mp3")
                        StringUtil.hasExtension(format, "m4a") -> fileName.setText("m4a")
                        else -> fileName.setText("wav")
                    }
                } else {
                    AppHelpers.showView(moreButton)
                    AppHelpers.showView(menuButton)
                    AppHelpers.hideView(imageView)
                    AppHelpers.hideView(playButton)
                    AppHelpers.hideView(selectionIndicator)
                    when {
                        StringUtil.hasExtension(format, "mp3") -> {
                            formatView.setBackgroundResource(R.drawable.ic_mp3)
                            fileName.setText("mp3")
                        }
                        StringUtil.hasExtension(format, "m4a") -> {
                            formatView.setBackgroundResource(R.drawable.ic_m4a)
                            fileName.setText("m4a")
                        }
                        else -> {
                            formatView.setBackgroundResource(R.drawable.ic_wav)
                            fileName.setText("wav")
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
        // The handlers hold the adapter, not a position, and look the position up at click time,
        // so recycled holders stay correct.
        val clickHandler = ClickDispatcher(this, 20)
        val longClickHandler = LongClickHandler(this, 1)

        holder.menuButton.setOnClickListener(clickHandler)
        holder.container.setOnClickListener(clickHandler)
        holder.formatView.setOnClickListener(clickHandler)
        holder.container.setOnLongClickListener(longClickHandler)

        return holder
    }
}

// The names this adapter uses for AudioViewHolder's views.
private val AudioViewHolder.title get() = titleView
private val AudioViewHolder.selectionIndicator get() = selectionBar
private val AudioViewHolder.moreButton get() = divider
private val AudioViewHolder.playButton get() = playIcon
private val AudioViewHolder.imageView get() = moreIcon
private val AudioViewHolder.formatView get() = thumbnailView
private val AudioViewHolder.formatLabel get() = artistView

// Whether a file path ends in the given extension.
private object StringUtil {
    fun hasExtension(path: String, extension: String) = path.endsWith(extension)
}
