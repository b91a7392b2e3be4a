package app.media

import androidx.recyclerview.widget.AsyncListDiffer

/**
 * Tells MyAudiosAdapter's dataChangeListener each time the differ publishes a new list.
 */
class ListChangeObserver(val adapter: MyAudiosAdapter) : AsyncListDiffer.ListListener<MediaItem> {
    override fun onCurrentListChanged(previousList: MutableList<MediaItem>, currentList: MutableList<MediaItem>) {
        adapter.dataChangeListener?.invoke()
    }
}
