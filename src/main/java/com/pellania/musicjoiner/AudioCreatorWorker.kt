package com.pellania.musicjoiner

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.media.RenderAudioTask
import app.media.setProgressTask
import kotlinx.coroutines.runBlocking

/**
 * The WorkManager worker (unique work and tag "MJ:AudioCreatorWorker") that renders both reels into
 * dstAudioPath through the native engine (RenderAudioTask), in the foreground with a progress
 * notification (id 198234; the result notification is 198235).
 */
class AudioCreatorWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    var dstAudioPath: String = ""
    var title: String = ""
    var mime: String = ""

    /** Last published progress in percent; -1 before the first one. */
    var progress: Int = -1
    var notificationBuilder: NotificationCompat.Builder? = null
    var wakeLock: PowerManager.WakeLock? = null

    val notificationManager: NotificationManager
        get() = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override suspend fun doWork(): Result {
        isCancelled = false
        RenderAudioTask(this)
        isPaused = false
        // A cancelled creation leaves no audio, so it does not end as a success.
        return if (failed || isCancelled) Result.failure() else Result.success()
    }

    /** The progress notification of the render, with the title of the audio being created. */
    fun createNotificationBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Music Joiner", NotificationManager.IMPORTANCE_LOW)
            )
        }
        notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(title)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
    }

    /** Builds the notification that setForeground shows while rendering. */
    fun prepareForeground() {
        createNotificationBuilder()
        notificationBuilder!!.setProgress(100, 0, true)
    }

    /** Shows the render progress (0..100) in the notification and in the work progress. */
    fun publishProgress(value: Int) {
        if (value == progress) {
            return
        }
        progress = value
        val builder = notificationBuilder
        if (builder != null && value < 100) {
            builder.setProgress(100, value, false)
            notificationManager.notify(198234, builder.build())
        }
        runBlocking { setProgressTask(this@AudioCreatorWorker, 0, value) }
    }

    /** Called on the main thread once the engine has stopped a cancelled render. */
    fun onCreationCancelled() {
        notificationManager.cancel(198234)
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    companion object {
        const val CHANNEL_ID = "MJ:AudioCreatorWorker"

        /**
         * Set while the "cancel the creation?" dialog is open (CreatingAudioFragment.isRequested)
         * and cleared when it is dismissed (WorkFlagAction.resumeCreation): the render waits
         * meanwhile.
         */
        @JvmField
        var isPaused = false

        /** Set when the user cancels the creation. */
        @JvmField
        var isCancelled = false

        /** Whether the last render failed. */
        @JvmField
        var failed = false
    }
}
