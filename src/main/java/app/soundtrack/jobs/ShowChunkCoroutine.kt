/*
 * Composes a chunk on the IO dispatcher behind a wait indicator. It then reinitialises the
 * waveform and rebinds the layout to its fragment before hiding the indicator.
 */
package app.soundtrack.jobs

import com.pellania.fragments.MainFragment
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.timeline.SoundTrackData

suspend fun showChunkCoroutine(

    layout: SoundTrackLayout,

    chunk: SoundTrackData

) {

    val activity = layout.activity

    activity.showPleaseWait(null, null)

    withContext(Dispatchers.IO) {

        loadChunkCoroutine(
            layout = layout,
            chunk = chunk
        )
    }

    layout.initWaveform(false, true)

    // A null fragment or one of another type skips the rebind.
    val fragment = layout.fragmentOf as? MainFragment

    fragment?.bindTrackLayout(
        layout,
        true
    )

    layout.activity.hidePleaseWait()
}
