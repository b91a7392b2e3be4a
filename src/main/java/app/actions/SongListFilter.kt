/*
 * Hands the chosen songs to the activity. It counts the copied songs under a wait dialog. When
 * that count differs from selectedCount, it shows a toast and keeps only the items that have a
 * non-empty path. The list, filtered or not, is then added and the fragment navigates back.
 */
package app.actions

import android.view.Gravity
import android.widget.Toast
import app.media.MediaItem
import com.pellania.fragments.ChooseSongFragment
import com.pellania.musicjoiner.R

suspend fun ChooseSongFragment.songListFilter(list: MutableList<MediaItem>?, selectedCount: Int) {
    val activity = mainActivity
    activity.showPleaseWait(null, null)
    val viewModel = mainActivity.vm
    val copiedCount = viewModel.countCopiedSongs(list)
    mainActivity.hidePleaseWait()
    var newCheckedSongs: MutableList<MediaItem>? = list
    // Filtering builds a new list, so the list that was passed in is left as it is.
    if (copiedCount != selectedCount) {
        val toast = Toast.makeText(
            activity,
            activity.getString(R.string.entries_cannot_be),
            Toast.LENGTH_SHORT
        )
        toast.setGravity(
            Gravity.TOP, 0, activity.resources
                .getDimensionPixelOffset(R.dimen.large_margin)
        )
        toast.show()
        newCheckedSongs = java.util.ArrayList<MediaItem>()
        // A null list throws here only when the counts differ. Otherwise null is passed on
        // to the !! below, which throws.
        for (item in list!!) {
            if (!item.path.isEmpty()) {
                newCheckedSongs.add(item)
            }
        }
    }
    mainActivity.addSelectedSongs(newCheckedSongs!!)
    mainActivity.navigateBack()
}
