package app.actions

import android.net.Uri
import app.media.FileCopier
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun importBackupCoroutine(fragment: MainFragment, uri: Uri) {
    // Ref holders let the IO block pass the imported result and the copied flag back to this
    // coroutine.
    val result = Ref.ObjectRef<Any?>()
    val copied = Ref.BooleanRef()
    withContext(Dispatchers.IO) {
        ImportBackupTask(
            result,
            fragment,
            uri,
            copied
        )
            .invokeSuspend(Unit)
    }
    // A failed result always gets a toast. Otherwise nothing is shown while FileCopier.cancelled is
    // set.
    if (result.element != Unit) {
        fragment.mainActivity.showToast()
    } else if (!FileCopier.cancelled) {
        // Only a set copied flag opens the dialog. Otherwise a plain toast is shown.
        if (copied.element) {
            app.util.AppHelpers.showConfirmationDialogWithDefaults(
                fragment.mainActivity,
                R.string.files_not_found,
                R.string.copy_processing,
                R.string.action_confirm_ok,
                R.string.action_cancel,
                MainFragmentCommand(fragment, 16),
                null,
                null,
            )
        } else {
            fragment.mainActivity.showToast()
        }
    }
}

/** The import job for [uri], built without a completion to run in place. */
private fun ImportBackupTask(holder: Ref.ObjectRef<Any?>, fragment: MainFragment, uri: Uri, importResult: Ref.BooleanRef): ImportBackupTask =
    ImportBackupTask(holder, fragment, uri, importResult, null)
