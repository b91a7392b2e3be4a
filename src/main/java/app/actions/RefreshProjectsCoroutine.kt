package app.actions

import app.projects.Project
import com.pellania.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshProjectsCoroutine(fragment: MyProjectsFragment, oldName: String, newProject: Project) {
    // Saving runs on the IO dispatcher, and the UI steps below resume only after it finishes.
    withContext(Dispatchers.IO) {
        saveAudioContinuation(fragment, oldName, newProject)
    }
    fragment.mainActivity.hidePleaseWait()
    fragment.adapter.notifyItemChanged(fragment.viewModel.sortOrder)
}
