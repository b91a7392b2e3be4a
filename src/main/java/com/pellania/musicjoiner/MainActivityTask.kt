package com.pellania.musicjoiner

import androidx.fragment.app.DialogFragment
import app.media.MediaItem
import app.timeline.SoundFile
import java.io.File

/**
 * Actions of MainActivity. Kind 4 (first = the sound file, second = the activity): writes the
 * file's gains to its gains file as "3;5;7", the form restoreSession reads back. Kind 5 (first =
 * the activity, second = the song): the in-app player could not play the song, so its dialog is
 * closed and the song goes to an external player.
 */
class MainActivityTask(private val first: Any, private val kind: Int, private val second: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> {
                val soundFile = first as SoundFile
                val activity = second as MainActivity
                val samples = soundFile.samples ?: return
                val file: File = soundFile.getFile(activity)
                file.parentFile?.mkdirs()
                file.writeText(samples.joinToString(";"), Charsets.UTF_8)
            }
            5 -> {
                val activity = first as MainActivity
                val song = second as MediaItem
                (activity.supportFragmentManager.findFragmentByTag("PlayerDialog") as? DialogFragment)?.dismissAllowingStateLoss()
                activity.playSong(song, false)
            }
        }
    }
}
