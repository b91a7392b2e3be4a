package app.actions

import android.net.Uri
import com.pellania.fragments.ChooseSongFragment

suspend fun loadSongsCoroutine(fragment: ChooseSongFragment, uris: ArrayList<Uri>){
    val songsList = fragment.mainActivity.loadSongsFromUris(uris)
    // Closes the wait dialog before adding songs, even when none were loaded.
    fragment.mainActivity.hidePleaseWait()

    fragment.addSelectedSongs(songsList)

}
