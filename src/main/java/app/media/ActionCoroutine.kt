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
    action()
    mainActivity.hidePleaseWait()
}
