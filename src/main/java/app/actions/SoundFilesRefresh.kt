package app.actions

import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun soundFilesRefresh(fragment: SoundFilesFragment) {
    val activity = fragment.mainActivity
    activity.showPleaseWait(null, null)
    // The two IO blocks run in sequence. ClearGainsJob starts only after SoundFilesCoroutine
    // returns.
    withContext(Dispatchers.IO) {
        SoundFilesCoroutine(fragment)
    }
    withContext(Dispatchers.IO) {
        ClearGainsJob(
            fragment
        )
    }
    // The wait dialog is hidden before the restart.
    fragment.mainActivity.hidePleaseWait()
    fragment.syncSelection()
    fragment.mainActivity.restartApp()
}
