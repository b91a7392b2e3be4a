package app.soundtrack.jobs

import com.pellania.myviews.SoundTrackLayout

/**
 * Runs onDone whether or not the refresh threw; a failed refresh empties the tracks.
 */
suspend fun clearTrackCoroutine(layout: SoundTrackLayout, onDone: () -> Unit) {

    try {
        layout.refreshFiltersSuspend()
    } catch (exception: Exception) {
        layout.soundTrack?.tracks?.clear()
        exception.printStackTrace()
    }

    onDone()
}
