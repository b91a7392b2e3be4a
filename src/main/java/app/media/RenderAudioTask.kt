/*
 * Runs one audio render inside a WorkManager worker, gated by the key_rr preference and tracked in
 * the rs preference. The render inputs come from in-memory settings when native sources are
 * already loaded. Otherwise they are rebuilt from a saved bundle and pushed into the native
 * session. The worker then goes to the foreground under a wake lock, and the native renderer runs
 * with a callback listener. Its return code picks the listener method and decides whether the
 * output file and notifications are removed. At the end key_rr is cleared and the wake lock
 * released.
 */
package app.media

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.PowerManager
import androidx.work.ForegroundInfo
import app.audio.MediaUtils
import app.timeline.FilterTimeline
import com.pellania.musicjoiner.NewAudioSettings
import app.util.AppHelpers
import com.pellania.musicjoiner.AudioCreatorWorker
import com.pellania.musicjoiner.AudioSessionUtils
import com.pellania.musicjoiner.JNI
import com.pellania.musicjoiner.MainActivity
import app.timeline.SoundFile
import java.io.File

suspend fun RenderAudioTask(worker: AudioCreatorWorker) {
    val context = worker.applicationContext
    // Without the key_rr flag the worker returns before writing rs, so neither a render nor a
    // state change happens.
    if (!AppHelpers.getBooleanPreference(context, "key_rr", false)) {
        return
    }
    // render state: 1 running, 2 finished, 3 failed
    AppHelpers.setIntPreference(context, 1, "rs")
    // In-memory settings are used only when outputPath is non-empty and the native side reports
    // its sources loaded; otherwise everything is restored from worker_data.txt.
    if (NewAudioSettings.outputPath.length > 0 && JNI.companion.sourcesAreLoaded()) {
        worker.dstAudioPath = NewAudioSettings.outputPath
        worker.title = NewAudioSettings.title
        worker.mime = NewAudioSettings.mimeType
    } else {
        val bundle = MediaUtils.readBundleFromFile(File(worker.applicationContext.filesDir, "worker_data.txt"))
        // If the bundle cannot be read, the worker fields keep their current values and rendering
        // still goes ahead with them.
        bundle?.let {
            worker.dstAudioPath = it.getString("dstAudioPath")!!
            worker.title = it.getString("title")!!
            worker.mime = it.getString("mime")!!
            val bitrate = it.getInt("bitrate")
            // reelOffsets is a semicolon-separated list of ints, e.g. "0;1500" gives 0 and 1500
            // for the two reels; a missing key or a non-numeric entry throws.
            val reelOffsets = it.getString("reelOffsets")!!.split(";").map { v -> v.toInt() }
            MainActivity.track1Volume = it.getInt("track1Volume")
            MainActivity.track2Volume = it.getInt("track2Volume")
            // normFactors uses # as its separator, e.g. "1.0#0.8" becomes a two-element float
            // array.
            val normFactors = it.getString("normFactors")!!.split("#").map { v -> v.toFloat() }.toFloatArray()
            val sourceFiles = arrayListOf<SoundFile>()
            AudioSessionUtils.restoreSoundFiles(it, sourceFiles)
            val reelSources0 = FilterTimeline(null, 0, 2)
            val reelSources1 = FilterTimeline(null, 1, 2)
            val voiceST = it.getString("voiceST", "")!!
            if (voiceST.length > 0) {
                val files = AudioSessionUtils.restoreSortedSoundFiles(0, it, sourceFiles)
                reelSources0.parseFilters(voiceST)
                reelSources0.tracks.addAll(files)
            }
            val musicST = it.getString("musicST", "")!!
            if (musicST.length > 0) {
                val files = AudioSessionUtils.restoreSortedSoundFiles(1, it, sourceFiles)
                reelSources1.parseFilters(musicST)
                reelSources1.tracks.addAll(files)
            }
            // The native session is configured in this order: offsets, sources, splits, trims and
            // filters, reel sources, global volume, then norm factors and bitrate.
            AudioSessionUtils.setReelOffsets(reelOffsets[0], reelOffsets[1])
            AudioSessionUtils.setAudioSources(sourceFiles)
            reelSources0.pushSplitsToNative()
            reelSources1.pushSplitsToNative()
            AudioSessionUtils.applyTrimsAndFilters(reelSources0)
            AudioSessionUtils.applyTrimsAndFilters(reelSources1)
            AudioSessionUtils.setReelSources(reelSources0.tracks, reelSources1.tracks)
            AudioSessionUtils.applyGlobalVolume()
            JNI.companion.setNormFactors(normFactors)
            JNI.companion.setBitrate(bitrate)
        }
    }
    worker.prepareForeground()
    // From Android 14 a foreground service must declare a type, so the special-use type is passed
    // there and 0 on earlier versions; id 198234 is cancelled again on failure.
    val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        ForegroundInfo(198234, worker.notificationBuilder!!.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
    } else {
        ForegroundInfo(198234, worker.notificationBuilder!!.build(), 0)
    }
    worker.setForeground(foregroundInfo)
    val powerManager = worker.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
    worker.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VideoLyrics:RenderWorker")
    // The timeout is 59 × 60 × 1000 = 3,540,000 ms, so the lock lets go after 59 minutes even if
    // release is never reached.
    worker.wakeLock?.acquire(59 * 60 * 1000L)
    AudioCreatorWorker.failed = false
    worker.progress = -1
    val renderListener = CallbackHandler(worker, 0)
    val jni = JNI()
    val outputPath = worker.dstAudioPath
    jni.listener = renderListener
    // Playback is moved to sample 0 and stopped before the render call starts.
    JNI.companion.seekAudioSample(0, MainActivity.trackCount, MainActivity.tmpLocation)
    JNI.companion.stopItJni(false, 0)
    val error = jni.renderAudio(outputPath)
    // Code -1024 goes to onWorkFailed and marks failure, and -100 goes to onWorkCancelled. Any other code
    // passes the output path to onWorkDone.
    when (error) {
        -1024 -> jni.listener!!.onWorkFailed()
        -100 -> jni.listener!!.onWorkCancelled()
        else -> jni.listener!!.onWorkDone(outputPath)
    }
    // Only -1024 counts as failure, so a cancelled render (-100) still ends with rs set to 2 and
    // keeps its output file.
    AudioCreatorWorker.failed = error == -1024
    // The 200 ms pause sits between the listener callback and cleanup; an interrupt is printed and
    // ignored.
    try { Thread.sleep(200) } catch (e: Exception) { e.printStackTrace() }
    if (AudioCreatorWorker.failed) {
        val file = File(worker.dstAudioPath)
        if (file.exists()) {
            file.delete()
        }
        val notificationManager = worker.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(198235)
        notificationManager.cancel(198234)
    }
    AppHelpers.setIntPreference(context, if (AudioCreatorWorker.failed) 3 else 2, "rs")
    AppHelpers.setBooleanPreference(context, "key_rr", false)
    worker.wakeLock?.release()
}
