package app.actions

import com.pellania.fragments.MainFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mainFragmentStartup(fragment: MainFragment) {
    val activity = fragment.mainActivity
    activity.showPleaseWait(null, null)
    // Failures during restore are only printed. The wait dialog is still hidden and a pending
    // intent still handled.
    // A cancelled restore (the fragment destroyed) stops the startup here instead.
    try {
        withContext(Dispatchers.IO) {
            RestoreStateTask(fragment, null).invokeSuspend(Unit)
        }
        fragment.mainActivity.enabled = false
        fragment.setupTracks()
        fragment.updateTitle()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (e: Exception) {
        e.printStackTrace()
    }
    fragment.mainActivity.hidePleaseWait()
    val pendingIntent = fragment.mainActivity.pendingIntent
    if (pendingIntent != null) {
        fragment.handleIntent(pendingIntent)
    }
    // Cleared after handling so the same intent is not handled on a later startup.
    fragment.mainActivity.pendingIntent = null
}

/** Class form of mainFragmentStartup, as MainFragmentCommand (case 8) launches it. */
class MainFragmentStartup(private val fragment: MainFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = mainFragmentStartup(fragment)
}

