package app.media

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages copying audio files from URIs
 */

class ImportViewModel(application: Application) : AndroidViewModel(application) {
  companion object{
    @JvmField
    var drawerLocked: Boolean = true
  }

  val progress = MutableLiveData(0)

  /**
   * Counts the audios obtained, not the URIs given, so failed imports are not counted.
   */
  suspend fun countCopied(importInput: List<Uri>): Int{
    var count = 0
    withContext(Dispatchers.IO) {
      count = importFiles(ArrayList(importInput)).size
    }
    return count
  }

  /**
   * Copies the checked songs into currProj/audio (ProjectAudioCopier) and points each one there.
   * Returns how many are usable; an item that could not be copied keeps an empty path.
   */
  suspend fun countCopiedSongs(songs: List<MediaItem>?): Int {
    if (songs == null) return 0
    val count = Ref.IntRef()
    withContext(Dispatchers.IO) {
      ProjectAudioCopier(this@ImportViewModel, songs, count, null).invokeSuspend(Unit)
    }
    return count.element
  }

  /**
   * Returns null when the single URI could not be imported.
   */
  suspend fun importUri(audio: Uri): Audio?{
    val result = importFiles(arrayListOf(audio))
    return if(result.isNotEmpty()){ result[0] }else{ null }
  }

  suspend fun importFiles(importInput: ArrayList<Uri>): ArrayList<Audio>{
    val importOutput: ArrayList<Audio> = arrayListOf()
    // Runs on the IO dispatcher, which is why progress is updated with postValue.
    withContext(Dispatchers.IO) {
      copyAudioFiles(importInput, importOutput)
    }
    return importOutput
  }

}
