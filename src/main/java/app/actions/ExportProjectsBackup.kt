/*
 * Exports a backup of the projects to a document Uri on the IO dispatcher, then acts on the
 * outcome back in the caller's context. The export step reports its status through a shared
 * LongRef. A value of -1 deletes the written document, and -2, the preset value, shows the generic
 * toast. Any value of zero or more shows an "output saved" toast at the top of the screen, offset
 * by the action bar height.
 */
package app.actions

import android.net.Uri
import android.provider.DocumentsContract
import android.view.Gravity
import android.widget.Toast
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportProjectsBackup(fragment: MainFragment, uri: Uri){
    val copyResult = Ref.LongRef()
    // Preset to -2 so that an export step which never writes a result falls into the toast case.
    copyResult.element = -2
    withContext(Dispatchers.IO){
        runProjectExport(fragment, uri, copyResult)
    }

    if(copyResult.element == -1L){
        val context = fragment.mainActivity
        try {
            // A failed delete is swallowed, and the -1 case shows nothing to the user.
            DocumentsContract.deleteDocument(context.contentResolver, uri)
        } catch (e: Exception) {
        }
    } else if(copyResult.element == -2L){
        fragment.mainActivity.showToast()
    } else if(copyResult.element >= 0) {
        val activity = fragment.mainActivity
        val toast =
            Toast.makeText(activity, activity.getString(R.string.output_saved), Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.actionbarsize))
        toast.show()
    }
}

/** Runs the export step (ProjectExportCoroutine) in the caller's coroutine. */
private fun runProjectExport(fragment: MainFragment, uri: Uri, result: Ref.LongRef) {
    // Runs the export's invokeSuspend once with a null continuation, on whatever thread the caller
    // is on, here the IO dispatcher.
    ProjectExportCoroutine(fragment, uri, result, null).invokeSuspend(Unit)
}
