/*
 * Composes the given chunk into a soundtrack for the layout, passing false as the flag.
 */
package app.soundtrack.jobs

import com.pellania.myviews.SoundTrackLayout
import app.timeline.SoundTrackData

suspend fun loadChunkCoroutine(

    layout: SoundTrackLayout,
    chunk: SoundTrackData

): SoundTrackData =

    SoundTrackLayout.composeSoundTrack(

        layout,

        chunk,

        false

    )
