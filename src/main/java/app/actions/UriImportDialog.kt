package app.actions

import android.net.Uri
import app.media.FileCopier
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uriImportDialog(fragment: MainFragment, uri: Uri) {
    // Ref holders let the IO block pass the imported result and the move flag back to this
    // coroutine.
    val soundFile = Ref.ObjectRef<Any?>()
    val shouldMove = Ref.BooleanRef()
    withContext(Dispatchers.IO) {
        ImportAudioTask(
            soundFile,
            fragment,
            uri,
            shouldMove
        )
            .invokeSuspend(Unit)
    }
    // A failed result always gets a toast. Otherwise nothing is shown while FileCopier.busy is
    // set.
    if (soundFile.element != Unit) {
        fragment.mainActivity.showToast()
    } else if (!FileCopier.cancelled) {
        // Only a set move flag opens the dialog. Otherwise a plain toast is shown.
        if (shouldMove.element) {
            com.bumptech.glide.e_2.showConfirmationDialogWithDefaults(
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
private fun ImportAudioTask(holder: Ref.ObjectRef<Any?>, fragment: MainFragment, uri: Uri, importResult: Ref.BooleanRef): ImportAudioTask =
    ImportAudioTask(holder, fragment, uri, importResult, null)
