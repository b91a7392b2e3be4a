package app.media

import kotlinx.coroutines.withContext

suspend fun PlaybackResetTask(activity: com.pellania.musicjoiner.MainActivity, item: MediaItem) {
    var result = 0
    withContext(kotlinx.coroutines.Dispatchers.IO) { result = deleteAudioWork(activity, item) }
    activity.hidePleaseWait()
    when (result) {
        0 -> {
            activity?.showErrorToast()
        }
        else -> {
            // Zero from deleteAudioWork means failure. On success, only an item whose mediaId is
            // -1 reloads the fragment.
            if (item.mediaId == -1L) {
                activity?.currentFragment?.onReload()
            }
        }
    }
}
