package h0

import com.pellania.musicjoiner.MainActivity
import projects.Project

/**
 * Callbacks that take one value. Kind 5 (owner = MainActivity, extra = the caller's
 * (Boolean) -> Unit): the Save-as dialog confirmed a name, so a new project of that name becomes
 * the current one and is saved with exportAudio; extra gets whether the save succeeded.
 */
class q_2(private val owner: Any, private val kind: Int, private val extra: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                val activity = owner as MainActivity
                val project = Project()
                project.title = value as String
                // The project's folder under Projects is named after its creation time, so two
                // projects of the same title do not share it.
                project.date = System.currentTimeMillis()
                project.path = project.date.toString()
                activity.currentProject = project
                activity.exportAudio(extra as ((Boolean) -> Unit)?)
            }
        }
    }
}
