/*
 * Runs saveProjectWork on the IO dispatcher, then hides the wait indicator. Zero shows a success
 * toast at the top, offset by the toast margin, and passes true to the callback; any other result
 * shows the open-error dialog and passes false.
 */
package app.media

import android.view.Gravity
import android.widget.Toast
import com.pellania.musicjoiner.R
import kotlinx.coroutines.withContext

suspend fun ShowResultTask(activity: com.pellania.musicjoiner.MainActivity, callback: ((Boolean) -> Unit)?) {
    var result = 0
    withContext(kotlinx.coroutines.Dispatchers.IO) { result = saveProjectWork(activity) }
    activity.hidePleaseWait()
    when (result) {
        0 -> {
            Toast.makeText(activity, activity.getString(R.string.operation_successful), Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
                show()
            }
            callback?.invoke(true)
        }
        else -> {
            activity.showOpenErrorDialog()
            callback?.invoke(false)
        }
    }
}
