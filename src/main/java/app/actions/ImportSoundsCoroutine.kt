/*
 * Imports the sound files chosen through an intent into the sound files screen, showing a wait
 * indicator while the Uris are read and loaded. Only a non-empty result is added; then the adapter
 * is refreshed and the audio sources are updated. The class wrapper lets the import be passed
 * where a suspend (CoroutineScope) -> Unit block is expected.
 */
package app.actions

import android.content.Intent
import app.audio.MediaUtils
import com.pellania.fragments.SoundFilesFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun importSoundsCoroutine(fragment: SoundFilesFragment, data: Intent){

    fragment.mainActivity.showPleaseWait(null, null)

    val uris = MediaUtils.getUrisFromIntent(data)

    val songsList = fragment.mainActivity.loadSongsFromUris(uris)
    fragment.mainActivity.hidePleaseWait()

    if (songsList.isNotEmpty()) {
        fragment.mainActivity.addSelectedSongs(songsList)
        fragment.adapter.notifyDataSetChanged()
        fragment.updateAudioSources(true)
    }
}

/** Class form of importSoundsCoroutine, as SoundFilesFragment launches it. */
class ImportSoundsCoroutine(private val fragment: SoundFilesFragment, private val data: Intent, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope and the continuation are ignored, so each invoke runs the whole import again with
     * the same fragment and intent.
     */
    override suspend fun invoke(p1: CoroutineScope) = importSoundsCoroutine(fragment, data)
}
