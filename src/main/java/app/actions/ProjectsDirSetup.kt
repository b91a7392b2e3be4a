package app.actions

import app.media.ProjectsAdapter
import com.pellania.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun MyProjectsFragment.projectsDirSetup() {
    // getExternalFilesDir returns null when shared storage is unavailable. Internal filesDir is
    // then used.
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
            this@projectsDirSetup,
            projectsDir,
            thumbsDir
        )
            .invokeSuspend(Unit)
    }
    // Scroll is reset before reloading so the refreshed list starts at the top.
    adapter.scrollPosition = 0
    vm.refreshProjects()
}

/** The deletion job for [fragment]'s selected projects, built without a completion to run in place. */
private fun ProjectDeletionCoroutine(fragment: MyProjectsFragment, projectsDir: File, thumbsDir: File): ProjectDeletionCoroutine =
    ProjectDeletionCoroutine(fragment, projectsDir, thumbsDir, null)

// The adapter's count of selected projects, cleared once the selection is deleted.
private var ProjectsAdapter.scrollPosition: Int
    get() = selectedCount
    set(value) { selectedCount = value }
