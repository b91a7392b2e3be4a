package app.media

import app.audio.MediaUtils
import com.pellania.musicjoiner.MainActivity
import java.io.File
import kotlin.jvm.internal.Ref

// The blocking bodies that the project and audio tasks run on Dispatchers.IO. Each one runs its
// task's body (a SuspendLambda that never suspends) and returns the code that the body left.

/** Saves the current project (CreateProjectTask): 0 ok, -1 the copy failed. */
fun saveProjectWork(activity: MainActivity): Int {
    val result = Ref.IntRef()
    CreateProjectTask(activity, result, null).invokeSuspend(Unit)
    return result.element
}

/** Saves the current project as a new one titled title in projectDir (ImportProjectTask): 0 ok, 1 error, 2 cancelled. */
fun saveProjectAsWork(activity: MainActivity, projectDir: File, title: String): Int {
    val result = Ref.IntRef()
    ImportProjectTask(activity, projectDir, result, title, null).invokeSuspend(Unit)
    return result.element
}

/** Renames an audio (RenameTrackTask): 0 failed. */
fun renameAudioWork(item: MediaItem, newName: String, activity: MainActivity): Int {
    val result = Ref.IntRef()
    RenameTrackTask(item, newName, result, activity, null).invokeSuspend(Unit)
    return result.element
}

/** Deletes the selected audios: 0 failed. */
fun deleteAudiosWork(activity: MainActivity, items: ArrayList<MediaItem>): Int {
    return MediaUtils.deleteSongs(activity, items)
}

/** Deletes one audio: 0 failed. */
fun deleteAudioWork(activity: MainActivity, item: MediaItem): Int {
    return MediaUtils.deleteSongs(activity, arrayListOf(item))
}
