package com.pellania.musicjoiner

import androidx.lifecycle.lifecycleScope
import app.media.saveProjectAsTask
import java.io.File
import kotlinx.coroutines.launch

/**
 * Callbacks that take one value. Kind 5 (owner = MainActivity, extra = the caller's
 * (Boolean) -> Unit): the Save-as dialog confirmed a name, so the project is saved as a new one of
 * that name (saveProjectAsTask: the copy, a new row that becomes the current project, session.txt);
 * extra gets whether the save succeeded.
 */
class SaveAsCallback(private val owner: Any, private val kind: Int, private val extra: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                val activity = owner as MainActivity
                // The project's folder under Projects is named after its creation time, so two
                // projects of the same title do not share it.
                val projects = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "Projects")
                val dir = File(projects, System.currentTimeMillis().toString())
                activity.showPleaseWait(null, null)
                activity.lifecycleScope.launch { saveProjectAsTask(activity, extra as ((Boolean) -> Unit)?, dir, value as String) }
            }
        }
    }
}
