package app.actions

import android.net.Uri
import app.util.AppHelpers
import com.pellania.fragments.RecordVoiceFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveRecordingJob(fragment: RecordVoiceFragment, callback: ((Uri?) -> Unit)?){
    // Saving runs on the IO dispatcher. The nRec step and the callback, which may be null, follow
    // only after it returns.
    val uri = withContext(Dispatchers.IO){
        saveRecordingContinuation(fragment)
    }
    val nRec: Int = AppHelpers.getIntPreference(fragment.mainActivity, 1, "nRec")
    AppHelpers.setIntPreference(fragment.mainActivity, nRec + 1, "nRec")
    callback?.invoke(uri)
}

/** Saves the recording into the MediaStore and returns its Uri (null when it could not be saved). */
private fun saveRecordingContinuation(fragment: RecordVoiceFragment) =
    SaveRecordingContinuation(fragment, null).invokeSuspend(Unit) as Uri?
