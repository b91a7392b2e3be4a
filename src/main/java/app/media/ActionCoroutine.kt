package app.media

import app.actions.MainBaseFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a coroutine block that shows the please-wait indicator while [action] runs.
 */
fun MainBaseFragment.actionCoroutine(
    position: Int?,
    callback: () -> Unit,
    action: suspend CoroutineScope.() -> Unit
): suspend CoroutineScope.() -> Unit = {
    mainActivity.showPleaseWait(position, callback)
    // Hidden also when the action throws or the coroutine is cancelled.
    try {
        action()
    } finally {
        // A fragment already detached has no activity, and so no indicator, left to hide.
        if (activity != null) {
            mainActivity.hidePleaseWait()
        }
    }
}
