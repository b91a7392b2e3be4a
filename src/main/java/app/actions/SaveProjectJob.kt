package app.actions

import android.view.Gravity
import android.widget.Toast
import projects.Project
import com.pellania.fragments.MyProjectsFragment
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R

suspend fun MyProjectsFragment.saveProjectJob(projectPath: String, newProject: Project?) {
    mainActivity.showPleaseWait(R.string.saving_project, WorkFlagAction.cancelCopy as () -> Unit)
    val backupTasks = countFiltered(projectPath)
    mainActivity.hidePleaseWait()
    // -2 shows the size toast and any other nonzero result an error dialog. Only 0 switches the
    // project and restarts.
    if (backupTasks == -2) {
        val toast3 = Toast.makeText(
            mainActivity,
            mainActivity.getString(R.string.backup_too_large),
            Toast.LENGTH_SHORT
        )
        toast3.setGravity(
            Gravity.TOP, 0, mainActivity.getResources()
                .getDimensionPixelOffset(R.dimen.large_margin)
        )
        toast3.show()
    } else if (backupTasks != 0) {
        mainActivity.showErrorDialog()
    } else {
        mainActivity.currentProject = newProject
        // Disabled before restart so the activity stops acting during the restart.
        mainActivity.enabled = false
        mainActivity.restartApp()
    }
}

/** Restores the project at [path] into the current project (0 ok, -1 error, -2 not enough space). */
private suspend fun MyProjectsFragment.countFiltered(path: String): Int = MyProjectsFragment.countFiltered(this, path)

private fun MainActivity.showErrorDialog() = showOpenErrorDialog()

private fun MainActivity.restartApp() = navigateBack()
