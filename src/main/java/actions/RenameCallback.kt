package actions

import androidx.lifecycle.lifecycleScope
import app.actions.renameProject
import app.media.MediaItem
import app.media.ProjectSaveTask
import com.pellania.fragments.MyProjectsFragment
import com.pellania.musicjoiner.MainActivity
import kotlinx.coroutines.launch
import projects.Project

/**
 * Confirm callback of TextInputDialog: the typed name renames the target, behind the please-wait
 * screen that the rename task hides. Case 4 (Project, MyProjectsFragment) renames a project
 * (MyProjectsFragmentHandler); case 6 (MediaItem, MainActivity) renames an audio
 * (MyAudiosFragmentHandler, RecordingsActionLambda).
 */
class RenameCallback(private val target: Any, private val kind: Int, private val owner: Any) : (String) -> Unit {
    override fun invoke(name: String) {
        when (kind) {
            4 -> {
                val fragment = owner as MyProjectsFragment
                fragment.mainActivity.showPleaseWait(null, null)
                fragment.lifecycleScope.launch { renameProject(fragment, name, target as Project) }
            }
            else -> {
                val activity = owner as MainActivity
                activity.showPleaseWait(null, null)
                activity.lifecycleScope.launch { ProjectSaveTask(activity, target as MediaItem, name) }
            }
        }
    }
}
