/*
 * Deletes the selected projects. It finds the project and thumbnail folders, then runs
 * ProjectDeletionCoroutine on the IO dispatcher with both of them. Only after that returns does it
 * clear the selection count and reload the list.
 */
package app.actions

import com.pellania.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun MyProjectsFragment.deleteSelectedProjects() {
    // getExternalFilesDir returns null when shared storage is unavailable, so the internal files
    // folder is used instead.
    var projectsDir = mainActivity.getExternalFilesDir(null)
    if (projectsDir == null) {
        projectsDir = mainActivity.filesDir
    }
    projectsDir = File(projectsDir, "Projects")
    if (!projectsDir.exists()) {
        projectsDir.mkdirs()
    }

    var thumbsDir = File(mainActivity.filesDir, "thumbnails")
    thumbsDir.mkdirs()
    withContext(Dispatchers.IO) {
        ProjectDeletionCoroutine(
            this@deleteSelectedProjects,
            projectsDir,
            thumbsDir,
            null
        )
            .invokeSuspend(Unit)
    }
    // The selection count is cleared before reloading, as the selected projects are gone.
    adapter.selectedCount = 0
    vm.refreshProjects()
}
