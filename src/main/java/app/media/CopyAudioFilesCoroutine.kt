/*
 * Turns a list of audio URIs into Audio entries, appending them to the caller's imported list and
 * reporting a percentage through the view model's progress LiveData. On Android versions above P
 * every URI goes to copying. On older versions a URI whose resolved file path can be read is used
 * in place, and only the rest are copied by AudioCopier into currProj/audio under the app's files
 * directory.
 */
package app.media

import android.app.Application
import android.net.Uri
import android.os.Build
import app.audio.AudioCopier
import app.util.UriPaths
import java.io.File

/**
 * Executed in background
 */
suspend fun ImportViewModel.copyAudioFiles(
  // input: audio URIs
  audios: List<Uri>,
  // out: list of all audio objects
  imported: ArrayList<Audio>
) {

  // Audios not available by raw Path
  val importAudios: ArrayList<Uri> = arrayListOf()

  // Separate readable audios and paths-not-available audios
  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
    importAudios.addAll(audios)
  } else {
    for (uri in audios) {
      val audioPath: String? = UriPaths.getRealPath(getApplication<Application>(), uri)
      if (audioPath != null) {
        if (File(audioPath).canRead()) {
          // The title is the file name without its last extension, e.g. "/music/my.song.mp3" gives
          // "my.song", and a name with no dot is kept whole.
          val audioName: String = audioPath.substring(audioPath.lastIndexOf("/") + 1)
          val fileNameEnd = audioName.lastIndexOf(".")
          val songTitle = audioName.substring(0, if (fileNameEnd == -1) audioName.length else fileNameEnd)
          imported.add(Audio(audioPath, songTitle))
        } else {
          importAudios.add(uri)
        }
      } else {
        importAudios.add(uri)
      }
    }
  }

  // Copy proved inaccessible audios
  var counter = imported.size
  if (importAudios.isEmpty()) {
    return
  }
  val directory = File(getApplication<Application>().filesDir, "currProj/audio")
  if (!directory.exists()) {
    directory.mkdirs()
  }
  AudioCopier()
    .also { copier -> copier.context = getApplication<Application>() }
    .also { copier ->
      for (uri in importAudios) {
        val audio: Audio? = copier.copyAudio(uri, directory, null)
        if (audio != null) {
          // Progress counts audios already used in place plus each successful copy, against all
          // inputs, e.g. 1 of 4 used in place then one copy gives 2 / 4 = 50; a failed copy adds
          // nothing.
          counter += 1
          imported.add(audio)
          progress.postValue(((counter.toFloat() / audios.size) * 100).toInt())
        }
      }
    }
}
