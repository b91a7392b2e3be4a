package app.actions

import android.net.Uri
import app.audio.MediaUtils
import app.timeline.SoundFile
import com.pellania.fragments.RecordVoiceFragment
import com.pellania.musicjoiner.R

suspend fun saveRecordingCoroutine(fragment: RecordVoiceFragment, ur: Uri?){
    val nUri = fragment.mainActivity.getSoundImporter().importUri(ur)
    val nSoundFile = SoundFile(nUri?.path, fragment.recordingName, -1L, true)
    fragment.mainActivity.hidePleaseWait()
    // A recording that could not be imported is added to no track; the user is told, as when
    // the recording is not saved.
    if (nUri == null) {
        fragment.mainActivity.showToast()
        return
    }
    // A trackToUpdate of 0 sends the recording to the voice track, and any other value sends it to
    // the music track.
    if(fragment.mainActivity.trackToUpdate == 0){
        fragment.mainActivity.addSongToTrack(fragment.mainActivity.voiceTrack, nSoundFile)
    } else {
        fragment.mainActivity.addSongToTrack(fragment.mainActivity.musicTrack, nSoundFile)
    }
    // Returns to mainFragment and keeps it on the stack.
    MediaUtils.findNavController(fragment.mainActivity).popBackStack(R.id.mainFragment, false)
}

/** The activity's import view model, under the name saveRecordingCoroutine calls. */
private fun com.pellania.musicjoiner.MainActivity.getSoundImporter() = vm

/** importUri for the caller's nullable uri, which must be set. */
private suspend fun app.media.ImportViewModel.importUri(audio: Uri?) = importUri(audio!!)
