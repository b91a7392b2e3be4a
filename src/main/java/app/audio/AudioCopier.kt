package app.audio

import android.content.Context
import android.net.Uri
import app.media.Audio
import app.media.AudioImportTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Imports one audio URI: a readable file is used where it is, anything else is copied into
 * downloadDir (AudioImportTask is the body of the copy), with progress in percent.
 */
class AudioCopier {
    lateinit var context: Context

    lateinit var downloadDir: File

    /**
     * Returns the imported audio, or null when the URI could not be resolved or copied.
     */
    suspend fun copyAudio(uri: Uri, dir: File, progress: ((Int) -> Unit)?): Audio? {
        downloadDir = dir
        val state = kotlin.jvm.internal.Ref.ObjectRef<Audio?>()
        withContext(Dispatchers.IO) {
            AudioImportTask(state, this@AudioCopier, uri, progress, null).invokeSuspend(Unit)
        }
        return state.element
    }

    companion object {
        /**
         * The file extension for a MIME type that MimeTypeMap does not know, or null.
         */
        @JvmStatic
        fun extensionFromMime(mime: String?): String? {
            return when (mime) {
                "audio/mpeg", "audio/mp3", "audio/mpeg3", "audio/x-mpeg-3" -> "mp3"
                "audio/mp4", "audio/x-m4a", "audio/m4a", "audio/aac", "audio/aac-adts" -> "m4a"
                "audio/wav", "audio/x-wav", "audio/wave", "audio/vnd.wave" -> "wav"
                "audio/ogg", "application/ogg", "audio/vorbis" -> "ogg"
                "audio/flac", "audio/x-flac" -> "flac"
                "audio/amr" -> "amr"
                "audio/3gpp" -> "3gp"
                "audio/opus" -> "opus"
                else -> null
            }
        }
    }
}
