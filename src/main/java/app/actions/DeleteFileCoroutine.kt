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

suspend fun deleteFileCoroutine(fragment: MainFragment, uri: Uri){
    // The result starts at -2, so if the export leaves it unchanged the toast branch runs.
    val coroutineResult = Ref.LongRef()
    coroutineResult.element = -2
    withContext(Dispatchers.IO){
        projectExportCoroutine(fragment, uri, coroutineResult)
    }

    // A result of -1 deletes the document at uri, and any failure is ignored.
    if(coroutineResult.element == -1L){
        val context = fragment.mainActivity
        try {
            DocumentsContract.deleteDocument(context.contentResolver, uri)
        } catch (e: Exception) {
        }
    } else if(coroutineResult.element == -2L){
        fragment.mainActivity.showToast()
    } else if(coroutineResult.element >= 0) {
        val act = fragment.mainActivity
        val toast =
            Toast.makeText(act, act.getString(R.string.output_saved), Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, act.resources.getDimensionPixelOffset(R.dimen.actionbarsize))
        toast.show()
    }
}

/** Runs the export step (ProjectExportCoroutine) in the caller's coroutine. */
private fun projectExportCoroutine(fragment: MainFragment, uri: Uri, result: Ref.LongRef) {
    ProjectExportCoroutine(fragment, uri, result, null).invokeSuspend(Unit)
}
