package app.actions

import android.view.Gravity
import android.widget.Toast
import app.media.MediaItem
import com.pellania.fragments.ChooseSongFragment
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R

suspend fun ChooseSongFragment.songListFilter(list: MutableList<MediaItem>?, songEntries: Int) {
    val activity = mainActivity
    activity.showPleaseWait(null, null)
    val viewModel = mainActivity.importViewModel()
    val songEntries2 = viewModel.countCopied(list)
    mainActivity.hidePleaseWait()
    var newCheckedSongs: MutableList<MediaItem>? = list
    // A mismatch means some entries were not copied. Only items with a non-empty path are kept.
    if (songEntries2 != songEntries) {
        val toast3 = Toast.makeText(
            activity,
            activity.getString(R.string.entries_cannot_be),
            Toast.LENGTH_SHORT
        )
        toast3.setGravity(
            Gravity.TOP, 0, activity.resources
                .getDimensionPixelOffset(R.dimen.large_margin)
        )
        toast3.show()
        newCheckedSongs = java.util.ArrayList<MediaItem>()
        // A null list throws here only when the counts differ. Otherwise null is passed on
        // unchanged.
        for (item2 in list!!) {
            if (!item2.path.isEmpty()) {
                newCheckedSongs.add(item2)
            }
        }
    }
    mainActivity.addSelectedSongs(newCheckedSongs)
    mainActivity.restartApp()
}

private fun MainActivity.importViewModel() = vm

private fun MainActivity.restartApp() = navigateBack()

/** addSelectedSongs for the caller's nullable list, which is set by then. */
private fun MainActivity.addSelectedSongs(songs: List<MediaItem>?) = addSelectedSongs(songs!!)
