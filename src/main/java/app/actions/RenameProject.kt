package app.actions

import projects.Project
import com.pellania.fragments.MyProjectsFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameProject(fragment: MyProjectsFragment, name: String, project: Project) {
    // Saving runs on the IO dispatcher, and the UI steps below resume only after it finishes.
    withContext(Dispatchers.IO) {
        saveRenamedProject(fragment, name, project)
    }
    fragment.mainActivity.hidePleaseWait()
    fragment.adapter.notifyItemChanged(fragment.vm.sortOrder)
}

/**
 * Renames [project] to [name] and saves it, also renaming the open project when it is the same.
 * The project's info.txt takes the new name too, since a restored backup lists projects from it.
 */
private fun saveRenamedProject(fragment: MyProjectsFragment, name: String, project: Project) {
    RenameProjectContinuation(null, fragment, name, project).invokeSuspend(Unit)
    val activity = fragment.mainActivity
    val dir = File(File(activity.getExternalFilesDir(null) ?: activity.filesDir, "Projects"), project.path.toString())
    if (dir.isDirectory) {
        activity.writeProjectInfo(dir, name, project.path.toString(), project.size.toString(), project.thumbnail.toString())
    }
}
