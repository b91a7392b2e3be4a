package app.media

import kotlinx.coroutines.withContext

suspend fun ProjectSaveTask(activity: com.pellania.musicjoiner.MainActivity, item: MediaItem, targetPath: String) {
    var result = 0
    withContext(kotlinx.coroutines.Dispatchers.IO) { result = renameAudioWork(item, targetPath, activity) }
    activity.hidePleaseWait()
    // Zero from renameAudioWork means failure. On success, only an item whose mediaId is -1
    // reloads an attached fragment.
    when (result) {
        0 -> {
            activity?.showErrorToast()
        }
        else -> {
            if (item.mediaId == -1L) {
                activity?.currentFragment?.let {
                    if (it.isAdded) {
                        it.onReload()
                    }
                }
            }
        }
    }
}
