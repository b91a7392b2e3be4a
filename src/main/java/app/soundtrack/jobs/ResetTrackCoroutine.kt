/*
 * Loads a chunk into the layout's reel while a wait indicator is shown, then rebuilds the screen
 * around the new data. The load runs on the IO dispatcher. After it, the indicator is hidden and
 * the audio session is pointed at the activity's sound files and its voice and music tracks. The
 * progress view fades in, the layout is recomposed, and a waveform rebuild step is posted that
 * chains to a progress fade-out.
 */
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

    // The steps below resume only after the load completes, so the audio sources and layout see
    // the chunk's files and filters.
    withContext(Dispatchers.IO) {
        loadSoundTrackData(
            layout = layout,
            chunk = chunk
        )
    }

    layout.activity.hidePleaseWait()
    AudioSessionUtils.setAudioSources(
        layout.activity.soundFiles
    )

    AudioSessionUtils.setReelSources(
        layout.activity.getVoiceTrack().tracks,
        layout.activity.getMusicTrack().tracks
    )

    // Built before the fade-in starts and handed to the rebuild step.
    val fadeOutProgress = ProgressFadeOut(
        layout,
        3
    )

    app.util.AppHelpers.fadeIn(
        layout.progress
    )

    layout.composeAndAttach()
    layout.updateLayout()

    RebuildWaveformStep(
        layout,
        6,
        fadeOutProgress
    ).apply {

        // View.post queues the step on the waveform's message queue, so it runs after this
        // coroutine has returned.
        layout.waveform.post(StepRunnable(
            layout,
            28,
            this
        ))
    }

}

/** Runs SoundTrackDataLoader's body in place: the reel's files and filters become the chunk's. */
private fun loadSoundTrackData(layout: SoundTrackLayout, chunk: SoundTrackData) =
    SoundTrackDataLoader(layout, chunk, null).invokeSuspend(Unit)
private fun com.pellania.musicjoiner.MainActivity.getVoiceTrack() = voiceTrack
private fun com.pellania.musicjoiner.MainActivity.getMusicTrack() = musicTrack
