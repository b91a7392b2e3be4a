/*
 * Saves the session. If saveChanges is set, it first stores the "ars" preference as true. It then
 * saves the activity state on the calling thread, and last runs the WorkerDataSaver step on the IO
 * dispatcher.
 */
package app.actions

import app.util.AppHelpers
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.WorkerDataSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveSessionJob(fragment: MainFragment) {
    if (MainActivity.saveChanges) {
        AppHelpers.setBooleanPreference(fragment.mainActivity, "ars", true)
    }
    fragment.mainActivity.saveState()
    withContext(Dispatchers.IO) {
        WorkerDataSaver(fragment.mainActivity)
    }
}

/** Runs the WorkerDataSaver step in the caller's coroutine. */
@Suppress("FunctionName")
private fun WorkerDataSaver(activity: MainActivity) {
    WorkerDataSaver(activity, null).invokeSuspend(Unit)
}
