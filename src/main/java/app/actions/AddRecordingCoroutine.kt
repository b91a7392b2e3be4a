package app.actions

import android.net.Uri
import app.audio.MediaUtils
import app.timeline.SoundFile
import com.pellania.fragments.RecordVoiceFragment
import com.pellania.musicjoiner.R

suspend fun addRecordingCoroutine(fragment: RecordVoiceFragment, uri: Uri?){
    val imported = fragment.mainActivity.vm.importUri(uri!!)
    val soundFile = SoundFile(imported?.path, fragment.recordingName, -1L, true)
    fragment.mainActivity.hidePleaseWait()
    // A recording that could not be imported is added to no track; the user is told, as when
    // the recording is not saved.
    if (imported == null) {
        fragment.mainActivity.showToast()
        return
    }
    // A trackToUpdate of 0 sends the recording to the voice track, and any other value sends it to
    // the music track.
    if(fragment.mainActivity.trackToUpdate == 0){
        fragment.mainActivity.addSongToTrack(fragment.mainActivity.voiceTrack, soundFile)
    } else {
        fragment.mainActivity.addSongToTrack(fragment.mainActivity.musicTrack, soundFile)
    }
    // Returns to mainFragment and keeps it on the stack.
    MediaUtils.findNavController(fragment.mainActivity).popBackStack(R.id.mainFragment, false)
}
