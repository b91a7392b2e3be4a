/*
 * Loads songs from a list of Uris and hands them to the song chooser, hiding the wait indicator
 * first. The class wrapper keeps the fragment and the Uris so the load can be launched as a
 * suspend (CoroutineScope) -> Unit block.
 */
package app.actions

import android.net.Uri
import com.pellania.fragments.ChooseSongFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun loadSongsCoroutine(fragment: ChooseSongFragment, uris: ArrayList<Uri>){
    val songsList = fragment.mainActivity.loadSongsFromUris(uris)
    fragment.mainActivity.hidePleaseWait()

    // Unlike the sound import, nothing checks for an empty list before it is passed on.
    fragment.addSelectedSongs(songsList)

}

/** Class form of loadSongsCoroutine, as ChooseSongFragment.importSongs launches it. */
class LoadSongsCoroutine(private val fragment: ChooseSongFragment, private val uris: ArrayList<Uri>, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = loadSongsCoroutine(fragment, uris)
}
