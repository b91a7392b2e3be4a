package app.actions

import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun soundFilesRefresh(fragment: SoundFilesFragment) {
    val activity = fragment.mainActivity
    activity.showPleaseWait(null, null)
    // The two IO blocks run in sequence. ClearGainsJob starts only after ResampleGainsJob
    // returns.
    withContext(Dispatchers.IO) {
        ResampleGainsJob(fragment)
            .invokeSuspend(Unit)
    }
    withContext(Dispatchers.IO) {
        ClearGainsJob(
            fragment
        )
            .invokeSuspend(Unit)
    }
    // The wait dialog is hidden before the navigation.
    fragment.mainActivity.hidePleaseWait()
    fragment.syncSelection()
    fragment.mainActivity.navigateBack()
}

/** The gain-step job, built without a completion to run in place. */
private fun ResampleGainsJob(fragment: SoundFilesFragment): ResampleGainsJob = ResampleGainsJob(fragment, null)

/** The job that clears the stale gain files, built without a completion to run in place. */
private fun ClearGainsJob(fragment: SoundFilesFragment): ClearGainsJob = ClearGainsJob(fragment, null)
