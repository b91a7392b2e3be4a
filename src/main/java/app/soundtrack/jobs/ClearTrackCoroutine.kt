package app.soundtrack.jobs

import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.CancellationException

/**
 * Runs onDone whether or not the refresh threw; a failed refresh empties the tracks.
 * A cancelled one stops the coroutine instead: the tracks stay and onDone does not run.
 */
suspend fun clearTrackCoroutine(layout: SoundTrackLayout, onDone: () -> Unit) {

    try {
        layout.refreshFiltersSuspend()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (exception: Exception) {
        layout.soundTrack?.tracks?.clear()
        exception.printStackTrace()
    }

    onDone()
}
