package app.soundtrack.jobs

import com.pellania.musicjoiner.AudioSessionUtils
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tasks.RebuildWaveformStep
import tasks.StepRunnable
import app.timeline.SoundTrackData

suspend fun resetTrackCoroutine(

    layout: SoundTrackLayout,

    chunk: SoundTrackData

) {

    val activity = layout.activity

    activity.showPleaseWait(null, null)

    withContext(Dispatchers.IO) {
        soundTrackDataLoader(
            layout = layout,
            chunk = chunk
        )
    }

    layout.activity.hidePleaseWait()
    // Sources are set only after the load, and after the wait dialog is hidden.
    AudioSessionUtils.setAudioSources(
        layout.activity.soundFiles
    )

    AudioSessionUtils.setReelSources(
        layout.activity.getVoiceTrack().tracks,
        layout.activity.getMusicTrack().tracks
    )

    val songEntry = SongEntry(
        layout,
        3
    )

    app.util.AppHelpers.K(
        layout.progress
    )

    layout.composeAndAttach()
    layout.updateLayout()

    RebuildWaveformStep(
        layout,
        6,
        songEntry
    ).apply {

        // Posted to the waveform's queue, so the task runs after this function returns, once the
        // layout update has been requested.
        layout.waveform.post(StepRunnable(
            layout,
            28,
            this
        ))
    }

}

// The first commit's names: the loader's body run in place, the reels by their getters, AppHelpers' fadeIn.
private fun soundTrackDataLoader(layout: SoundTrackLayout, chunk: SoundTrackData) =
    SoundTrackDataLoader(layout, chunk, null).invokeSuspend(Unit)
private fun com.pellania.musicjoiner.MainActivity.getVoiceTrack() = voiceTrack
private fun com.pellania.musicjoiner.MainActivity.getMusicTrack() = musicTrack
private fun app.util.AppHelpers.Companion.K(view: android.view.View) = fadeIn(view)
