package app.actions

import android.content.Intent
import app.audio.MediaUtils
import com.pellania.fragments.SoundFilesFragment
import com.pellania.musicjoiner.MainActivity

suspend fun importSoundsCoroutine(fragment: SoundFilesFragment, data: Intent){

    val ur = MainActivity.createdAudioUri

    fragment.mainActivity.showPleaseWait(null, null)

    val uris = MediaUtils.getUrisFromIntent(data)

    val songsList = fragment.mainActivity.loadSongsFromUris(uris)
    fragment.mainActivity.hidePleaseWait()

    // Changes are saved and the list refreshed only when at least one song loaded. The wait dialog
    // closes either way.
    if (songsList.isNotEmpty()) {
        fragment.mainActivity.saveChanges(songsList)
        fragment.adapter.notifyDataSetChanged()
        fragment.runInBackground(true)
    }
}
