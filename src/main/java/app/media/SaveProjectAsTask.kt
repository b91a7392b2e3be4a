/*
 * Runs saveProjectAsWork with projectDir and title on the IO dispatcher, then hides the wait
 * indicator and reports the outcome. Result 0 sets progress to 100, shows a success toast and
 * passes true to the callback. Every other result restores saveChanges and passes false.
 */
package app.media

import android.view.Gravity
import android.widget.Toast
import com.pellania.musicjoiner.R
import kotlinx.coroutines.withContext

suspend fun saveProjectAsTask(activity: com.pellania.musicjoiner.MainActivity, callback: ((Boolean) -> Unit)?, projectDir: java.io.File, title: String) {
    var result = 0
    // This snapshot is taken before the copy runs, so both failure branches can put saveChanges
    // back.
    val saveChangesCache = com.pellania.musicjoiner.MainActivity.saveChanges
    withContext(kotlinx.coroutines.Dispatchers.IO) { result = saveProjectAsWork(activity, projectDir, title) }
    activity.hidePleaseWait()
    when (result) {
        0 -> {
            activity.vm.progress.setValue(100)
            Toast.makeText(activity, activity.getString(R.string.operation_successful), Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
                show()
            }
            callback?.invoke(true)
        }
        // Result 1 shows the open-error dialog, while any other nonzero code, say 2 or -1, falls
        // through to the error toast.
        1 -> {
            activity.showOpenErrorDialog()
            com.pellania.musicjoiner.MainActivity.saveChanges = saveChangesCache
            callback?.invoke(false)
        }
        else -> {
            com.pellania.musicjoiner.MainActivity.saveChanges = saveChangesCache
            Toast.makeText(activity, activity.getString(R.string.video_vertical_mod_error_msg), Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
                show()
            }
            callback?.invoke(false)
        }
    }
}
