package app.actions

import com.pellania.fragments.MyProjectsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Class form of MyProjectsFragment.deleteSelectedProjects() (DeleteSelectedProjects.kt): deletes
 * the selected projects and reloads the list. MyProjectsFragmentAction launches it from Java.
 */
class DeleteProjectsJob(private val fragment: MyProjectsFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = fragment.deleteSelectedProjects()
}
