/*
 * Adapts one object to several callback interfaces by forwarding each callback to the object held
 * in target, cast to the type that callback needs. The work callbacks expect an audio-creation
 * worker, updateEnvelopePoint a soundtrack layout, onSwipe a swipe-dismiss behavior, the reward
 * getters a RewardInfo, the ad callbacks the main activity and the init callbacks a mediation
 * adapter wrapper. target must be assigned before any callback runs. The work callbacks share the
 * static flags on AudioCreatorWorker: onWorkFailed sets isCancelled, which onWorkDone reads to
 * skip its success steps, and onWorkProgress blocks while isPaused is true.
 */
package app.media

import logging.AdLogger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardItem
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.RemoteException
import android.util.Log
import android.view.View
import app.audio.MediaUtils
import app.soundtrack.jobs.FingerTouchListener
import app.soundtrack.jobs.SwipeListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import app.util.AppHelpers
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.internal.ads.MediationAdapterWrapper
import com.google.android.material.behavior.SwipeDismissBehavior
import com.pellania.fragments.CreatingAudioFragment
import com.pellania.musicjoiner.AudioCreatorWorker
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import com.pellania.myviews.SoundTrackLayout
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.SDKInitStatusListener
import clips.FadeOut
import clips.SmoothAttenuator
import clips.FadeIn
import clips.Attenuator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * One listener class serves many unrelated callbacks, and each one casts target to the type it
 * expects. The caller must pair the right target with the right callback, or the cast throws
 * ClassCastException. type is not read by any callback.
 */
class CallbackHandler(val type: Int) :
    PlaybackCallbacks, SwipeListener, MaxAdListener, SDKInitStatusListener,
    FingerTouchListener, RewardItem {

    /**
     * The receiver of every callback; its runtime type decides which callbacks can run without a
     * ClassCastException. As a lateinit, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var target: Any

    /**
     * Assigns target right after the primary constructor, so every callback can be used at once.
     */
    constructor(obj: Any, type: Int) : this(type) {
        target = obj
    }

    override fun onWorkDone(outputPath: String?) {
        // outputPath must be the non-null path of the finished file, or the !! throws.
        val outputFile = File(outputPath!!)
        // The shared Music directory name plus a subfolder, passed with the file to MediaStore
        // saving.
        val destination = Environment.DIRECTORY_MUSIC + "/Music Joiner/"
        val worker = target as AudioCreatorWorker
        // The !! needs saveAudioToMediaStore to return a uri; a null result throws here, before
        // progress is published or any notification is touched.
        val uri: Uri = MediaUtils.saveAudioToMediaStore(worker.applicationContext, outputFile, destination, "Music Joiner", worker.title, worker.mime)!!
        worker.publishProgress(100)
        val notificationManager = worker.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Both notification ids are cleared, and 198235 is posted again below as the finished
        // notice when the fragment is not resumed.
        notificationManager.cancel(198235)
        notificationManager.cancel(198234)
        // onWorkFailed sets this flag. When it is true, nothing is written to preferences and no
        // finished notice is posted, but the uri is still published at the end.
        if (!AudioCreatorWorker.isCancelled) {
            AppHelpers.setIntPreference(worker.applicationContext, 2, "key_ifn")
            AppHelpers.setStringPreference(worker.applicationContext, "key_cau", uri.toString())
            AppHelpers.setStringPreference(worker.applicationContext, "key_cat", worker.title)
            // The finished notification is built only while CreatingAudioFragment is not resumed.
            if (!CreatingAudioFragment.isResumed) {
                // The builder may not exist yet, so it is created before the !! uses below.
                if (worker.notificationBuilder == null) {
                    worker.createNotificationBuilder()
                }
                val intent = Intent(worker.applicationContext, MainActivity::class.java)
                val bundle = Bundle()
                // The same key_ifn value 2 stored in preferences above also goes into the intent
                // extras.
                bundle.putInt("key_ifn", 2)
                intent.putExtras(bundle)
                // FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE from API 23 on
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                val pendingIntent = PendingIntent.getActivity(worker.applicationContext, 0, intent, flags)
                worker.notificationBuilder!!.setContentIntent(pendingIntent)
                // Old actions are cleared and setProgress(0, 0, false) removes the progress bar,
                // so the notice no longer shows a running job.
                worker.notificationBuilder!!.clearActions()
                worker.notificationBuilder!!.setContentTitle(worker.applicationContext.resources.getString(R.string.audio_created))
                worker.notificationBuilder!!.setContentText(worker.applicationContext.resources.getString(R.string.click_to_view_cut))
                worker.notificationBuilder!!.setProgress(0, 0, false)
                val notification = worker.notificationBuilder!!.build()
                worker.notificationManager.notify(198235, notification)
            }
        }
        // Assigned on every path, including the cancelled one.
        MainActivity.createdAudioUri = uri
    }

    /**
     * Turns a touch y on the envelope view into a level from 0 to 1 and applies it to the active
     * filter: channel 0 edits the start level and any other channel the end level. Example:
     * envolvente height 300 and waveform height 200 give topMargin 50; y 150 gives (150 - 50) /
     * 100 = 1.0, so level 0, and y 50 gives 0.0, so level 1.
     */
    fun updateEnvelopePoint(channel: Int, y: Int) {
        val soundTrackLayout = target as SoundTrackLayout
        // Half the height difference is the gap above the vertically centred waveform.
        val topMargin = (soundTrackLayout.envolvente.height - soundTrackLayout.waveform.height) / 2.0f
        // Dividing by half the waveform height maps only the top half of the waveform onto 0 to 1;
        // touches below its middle clamp to 1, which is level 0.
        val ret = (y - topMargin) / (soundTrackLayout.waveform.height / 2.0f)

        val finalRet = when {
            ret < 0.0f -> 0.0f
            ret > 1.0f -> 1.0f
            else -> ret
        }

        // soundTrack must be non-null, or the !! throws. A filter of any type not listed below is
        // left unchanged.
        val activeFilter = soundTrackLayout.soundTrack!!.activeFilter
        when (activeFilter) {
            is FadeIn -> {
                if (channel == 0) {
                    activeFilter.startLevel = 1.0f - finalRet
                } else {
                    activeFilter.endLevel = 1.0f - finalRet
                }
                // After a level change, the filter range is refreshed, the filter reapplied, the
                // envelope path rebuilt and the waveform redrawn, in that order.
                soundTrackLayout.waveform.refreshFilterRange(activeFilter)
                soundTrackLayout.waveform.applyFilter(activeFilter)
                soundTrackLayout.updateEnvelopePath()
                soundTrackLayout.waveform.invalidate()
            }
            is Attenuator -> {
                // Attenuator has a single level, so channel is ignored here.
                activeFilter.level = 1.0f - finalRet
                soundTrackLayout.waveform.refreshFilterRange(activeFilter)
                soundTrackLayout.waveform.applyFilter(activeFilter)
                soundTrackLayout.updateEnvelopePath()
                soundTrackLayout.waveform.invalidate()
            }
            is SmoothAttenuator -> {
                if (channel == 0) {
                    // Channel 0 passes false and any other channel passes true; the refresh and
                    // redraw steps of the other branches are not run here.
                    soundTrackLayout.setFilterLevel(1.0f - finalRet, false)
                } else {
                    soundTrackLayout.setFilterLevel(1.0f - finalRet, true)
                }
            }
            is FadeOut -> {
                if (channel == 0) {
                    activeFilter.startLevel = 1.0f - finalRet
                } else {
                    activeFilter.endLevel = 1.0f - finalRet
                }
                soundTrackLayout.waveform.refreshFilterRange(activeFilter)
                soundTrackLayout.waveform.applyFilter(activeFilter)
                soundTrackLayout.updateEnvelopePath()
                soundTrackLayout.waveform.invalidate()
            }
        }
    }

    /**
     * Returns true and hides the view by setting alpha to 0 only when the behavior allows the view
     * to be swipe-dismissed; otherwise it returns false and leaves the view untouched.
     */
    override fun onSwipe(view: View): Boolean {
        val swipeDismiss = target as SwipeDismissBehavior<*>
        return if (swipeDismiss.canSwipeDismissView(view)) {
            val isRtl = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) 1 else 0
            view.alpha = 0.0f
            true
        } else false
    }

    override fun onWorkProgress(progress: Int) {
        val worker = target as AudioCreatorWorker
        // Integer division by 10: 1000 publishes 100, and 455 publishes 45.
        worker.publishProgress(progress / 10)
        // Blocks the calling thread, polling every 50 ms until isPaused is cleared. An interrupt
        // is printed and polling goes on.
        while (AudioCreatorWorker.isPaused) {
            try {
                Thread.sleep(50L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Parses the reward amount string as an int. A non-numeric amount, or a target that is not a
     * RewardInfo, logs a warning and yields 0.
     */
    override fun getAmount(): Int {
        return try {
            val rewardInfo = target as RewardInfo
            val amountString = rewardInfo.getRewardAmount()
            Integer.parseInt(amountString)
        } catch (e: Exception) {
            Log.w(MintegralMediationAdapter.TAG, "Failed to get reward amount.", e)
            0
        }
    }

    override fun getType(): String {
        // Unlike getAmount, a wrong target type throws here.
        return (target as RewardInfo).getRewardName()
    }

    override fun onWorkFailed() {
        // Only sets the shared flag, which onWorkDone checks.
        AudioCreatorWorker.isCancelled = true
    }

    override fun onWorkCancelled() {
        val worker = target as AudioCreatorWorker
        // Deletes any partial output at dstAudioPath, then runs onCreationCancelled on the main
        // thread.
        val outputFile = File(worker.dstAudioPath)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        // Each call creates a new scope that is not kept, so nothing here can cancel the launched
        // job.
        CoroutineScope(Dispatchers.Main).launch {
            worker.onCreationCancelled()
        }
    }

    /**
     * The display, hide, click and display-failure events are ignored.
     */
    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // A failed load falls back to InterstitialAd with another ad unit.
        val activity = target as MainActivity
        // The loading flag is cleared and then set again before the fallback load, so it stays
        // true while that request is pending.
        activity.interstitialLoading = false
        val adUnitIdString = activity.getString(R.string.interstitial_ad_unit_id_appLovin)
        val adRequestBuilder = AdRequest.Builder()
        val adRequest = adRequestBuilder.build()
        activity.interstitialLoading = true
        InterstitialAd.load(activity, adUnitIdString, adRequest, InterstitialLoadCallback(activity))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

    override fun onAdLoaded(ad: MaxAd) {
        val activity = target as MainActivity
        activity.interstitialLoading = false
        // Clears the loading flag and hands the activity to resetInterstitial once the ad has
        // loaded.
        MainActivity.resetInterstitial(activity)
    }

    override fun onInitFail(errorMessage: String?) {
        // Wraps the failure with code 105 and forwards its message to the wrapper's callback. A
        // RemoteException from that call is logged, and the error is logged as a warning in every
        // case.
        val adError = AppHelpers.createAdapterError(105, errorMessage)
        val wrapper = target as MediationAdapterWrapper
        val message = adError.message
        try {
            wrapper.callback.onInitializationFailed(message)
        } catch (e: RemoteException) {
            AdLogger.error("", e)
        }
        Log.w(MintegralMediationAdapter.TAG, adError.toString())
    }

    override fun onInitSuccess() {
        val wrapper = target as MediationAdapterWrapper
        try {
            // A RemoteException from the callback is logged, not rethrown.
            wrapper.callback.onInitializationSucceeded()
        } catch (e: RemoteException) {
            AdLogger.error("", e)
        }
    }
}
