/*
 * Runs deleteAudiosWork on the tracks off the main thread, then hides the wait indicator. A zero
 * result shows an error toast; otherwise, when reload is set, an attached current fragment is
 * reloaded.
 */
package app.media

import kotlinx.coroutines.withContext

suspend fun ProjectReloadTask(activity: com.pellania.musicjoiner.MainActivity, reload: Boolean, tracks: ArrayList<MediaItem>) {
    var result = 0
    withContext(kotlinx.coroutines.Dispatchers.IO) { result = deleteAudiosWork(activity, tracks) }
    activity.hidePleaseWait()
    when (result) {
        0 -> {
            activity?.showErrorToast()
        }
        else -> {
            if (reload) {
                activity?.currentFragment?.let {
                    if (it.isAdded) {
                        it.onReload()
                    }
                }
            }
        }
    }
}
