/*
 * Loads a project while a cancellable wait dialog is shown, and reacts to the code that
 * countFiltered returns.
 */
package app.actions

import android.view.Gravity
import android.widget.Toast
import projects.Project
import com.pellania.fragments.MyProjectsFragment
import com.pellania.musicjoiner.R

suspend fun MyProjectsFragment.loadProject(projectPath: String, project: Project?) {
    mainActivity.showPleaseWait(R.string.saving_project, WorkFlagAction.cancelCopy as () -> Unit)
    val result = MyProjectsFragment.countFiltered(this, projectPath)
    mainActivity.hidePleaseWait()
    // A code of -2 gets its own toast, any other nonzero code gets the open-error dialog, and only
    // 0 makes the project current.
    if (result == -2) {
        val toast = Toast.makeText(
            mainActivity,
            mainActivity.getString(R.string.backup_too_large),
            Toast.LENGTH_SHORT
        )
        // The toast sits at the top of the screen, pushed down by the large_margin dimension.
        toast.setGravity(
            Gravity.TOP, 0, mainActivity.getResources()
                .getDimensionPixelOffset(R.dimen.large_margin)
        )
        toast.show()
    } else if (result != 0) {
        mainActivity.showOpenErrorDialog()
    } else {
        mainActivity.currentProject = project
        mainActivity.enabled = false
        mainActivity.navigateBack()
    }
}
