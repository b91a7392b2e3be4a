/*
 * Collects static helpers used across the app, with one small abstract listener class as their
 * container. View helpers toggle enabled state, visibility and alpha, and the fade helpers drive
 * AlphaAnimation with a 200 ms scale. Preference getters and setters all go through
 * getDefaultPreferences on the application context. The confirmation helpers resolve string
 * resources and then call showConfirmationDialog, and the final alert helpers call
 * showFinalAlertDialog. The remaining helpers build ad errors, prepare WorkManager specs, check
 * limits and compute run times, copy preferences into a Bundle, and wrap coroutine intrinsics.
 */
package app.util

import F1.p_2
import G1.r_2
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.Display
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.fragment.app.FragmentActivity
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.work.Data
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.gms.ads.AdError
import com.google.android.gms.internal.ads.Km
import com.google.android.gms.internal.ads.Mv
import com.google.android.gms.internal.ads.Nv
import com.google.android.gms.internal.ads.U7
import com.google.android.gms.internal.ads.X7
import com.google.android.gms.internal.ads.mw
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import app.audio.dialog.ConfirmDialog
import androidx.appcompat.app.AppCompatDialogFragment
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AdLogger
import app.media.HideAnimationListener
import org.json.JSONArray
import org.json.JSONException

/**
 * Subclasses must supply onFailure and onAnimationEnd; the start and cancel callbacks of
 * ViewPropertyAnimatorListener are implemented here as no-ops, so a subclass only reacts to the
 * end of an animation.
 */
abstract class AppHelpers : ViewPropertyAnimatorListener {

    abstract fun onFailure(error: Throwable)

    override fun onAnimationCancel(viewRoot: View) {
        // Ignored Callback
    }

    override fun onAnimationStart(viewRoot: View) {
        // Ignored Callback
    }

    companion object {
        @JvmStatic
        fun disableAndDim(view: View) {
            view.isEnabled = false
            view.alpha = .25f
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }

        @JvmStatic
        fun enableView(view: View) {
            view.isEnabled = true
            view.alpha = 1f
        }

        @JvmStatic
        fun fadeIn(view: View) {
            view.clearAnimation()
            view.isEnabled = true
            if (view.visibility != View.VISIBLE) {
                // GONE starts at alpha 0, INVISIBLE at its own alpha; from GONE the fade runs
                // from 0 to 1 over the full 200 ms.
                val oldAlpha = if (view.visibility == View.GONE) 0f else view.alpha
                view.visibility = View.VISIBLE
                val a = AlphaAnimation(oldAlpha, 1f)
                a.interpolator = AccelerateDecelerateInterpolator()
                // The duration scales with the distance left to fade: an INVISIBLE view at alpha
                // 0.5 gets (1 - 0.5) * 200 = 100 ms.
                val durationMillis = (1.0f - oldAlpha) * 200
                a.duration = durationMillis.toLong()
                view.animation = a
            }
        }

        @JvmStatic
        fun fadeOut(view: View, callback: (() -> Any?)?) {
            view.clearAnimation()
            view.isEnabled = false
            if (view.visibility == View.VISIBLE) {
                val a = AlphaAnimation(1f, 0f)
                a.interpolator = AccelerateDecelerateInterpolator()
                a.duration = 200
                a.setAnimationListener(HideAnimationListener(view, callback))
                view.animation = a
            }
        }

        @JvmStatic
        fun getBooleanPreference(context: Context, preference: String?, defaultValue: Boolean): Boolean {
            // Reads from the same file that getDefaultPreferences names, so values written by
            // setBooleanPreference are read back here.
            val preferences = getDefaultPreferences(context.applicationContext)
            return preferences.getBoolean(preference, defaultValue)
        }

        @JvmStatic
        fun getDefaultPreferences(context: Context): SharedPreferences {
            val defaultPreferencesPackage = context.packageName + "_preferences"
            return context.getSharedPreferences(defaultPreferencesPackage, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getDisplayCompat(activity: Activity): Display {
            val currentDisplay: Display?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                currentDisplay = activity.display
            } else {
                @Suppress("DEPRECATION")
                currentDisplay = activity.windowManager.defaultDisplay
            }
            // The non-null assertion throws NullPointerException when the activity has no display.
            return currentDisplay!!
        }

        @JvmStatic
        fun getDrawableCompat(context: Context, @DrawableRes resId: Int): Drawable? {
            return ResourceManagerInternal.get()?.getDrawable(context, resId)
        }

        @JvmStatic
        fun getIntPreference(context: Context, defaultValue: Int, preference: String?): Int {
            val preferences = getDefaultPreferences(context.applicationContext)
            return preferences.getInt(preference, defaultValue)
        }

        @JvmStatic
        fun getStringPreference(activity: MainActivity, preference: String?, defaultValue: String?): String? {
            val preferences = getDefaultPreferences(activity.applicationContext)
            return preferences.getString(preference, defaultValue)
        }

        @JvmStatic
        fun hideView(view: View) {
            view.isEnabled = false
            if (view.visibility != View.GONE) {
                view.visibility = View.GONE
            }
        }

        /**
         * Every confirmation helper ends here; the callbacks are stored on the ConfirmDialog
         * before it is shown under the tag "ConfirmationDialog".
         */
        @JvmStatic
        fun showConfirmationDialog(
            activity: FragmentActivity,
            title: String?,
            message: String?,
            okButtonText: String,
            cancelButtonText: String,
            onConfirm: (() -> Unit)?,
            onCancel: (() -> Unit)?,
            onDismissed: (() -> Unit)?
        ) {
            val dialog = ConfirmDialog()
            dialog.okText = okButtonText
            dialog.cancelText = cancelButtonText
            dialog.titleText = title
            dialog.messageText = message
            dialog.onConfirm = onConfirm
            dialog.onCancel = onCancel
            dialog.onDismissed = onDismissed
            dialog.show(activity.supportFragmentManager, "ConfirmationDialog")
        }

        @JvmStatic
        fun showConfirmationDialogByResource(
            activity: MainActivity,
            @StringRes messageId: Int,
            onConfirm: (() -> Unit)?
        ) {
            // Uses the default title (none), OK and cancel texts, and no cancel or dismiss
            // callbacks.
            showConfirmationDialogWithDefaults(activity, messageId = messageId, onConfirm = onConfirm)
        }

        @JvmStatic
        fun showConfirmationDialogWithDefaults(
            activity: FragmentActivity,
            titleId: Int? = null,
            messageId: Int,
            okTextId: Int = R.string.action_confirm_ok,
            cancelTextId: Int = R.string.action_cancel,
            onConfirm: (() -> Unit)?,
            onCancel: (() -> Unit)? = null,
            onDismissed: (() -> Unit)? = null
        ) {
            // With a null titleId no string is looked up and the dialog gets a null title; the
            // other three ids are always resolved, so each must name an existing string.
            val titleText = titleId?.let { activity.getString(it) }
            val messageText = activity.getString(messageId)
            val okButtonText = activity.getString(okTextId)
            val cancelButtonText = activity.getString(cancelTextId)

            showConfirmationDialog(
                activity, titleText, messageText, okButtonText,
                cancelButtonText, onConfirm, onCancel, onDismissed
            )
        }

        @JvmStatic
        fun showActivityConfirmationDialog(
            activity: MainActivity,
            message: String?,
            onConfirm: (() -> Unit)?
        ) {
            // Same defaults as showConfirmationDialogWithDefaults, but the message is taken as
            // text rather than as a resource id.
            val okButtonText = activity.getString(R.string.action_confirm_ok)
            val cancelButtonText = activity.getString(R.string.action_cancel)

            showConfirmationDialog(
                activity, null, message, okButtonText,
                cancelButtonText, onConfirm, null, null
            )
        }

        @JvmStatic
        fun showDialog(activity: FragmentActivity, dialog: AppCompatDialogFragment, tag: String?) {
            dialog.show(activity.supportFragmentManager, tag)
        }

        @JvmStatic
        fun showFinalAlertDialog(
            activity: FragmentActivity,
            title: String?,
            message: String?,
            isCancellable: Boolean,
            onConfirm: (() -> Unit)?
        ) {
            val dialog = ConfirmDialog()
            dialog.okText = activity.getString(R.string.ok)
            dialog.titleText = title
            dialog.messageText = message
            dialog.onConfirm = onConfirm
            // An information alert has nothing to confirm: an OK that does nothing more keeps it
            // shown until that OK closes it.
            if (onConfirm == null) dialog.onConfirm = {}
            // Cancelability is stored on the fragment before showing, and also applied to its dialog when it
            // already exists.
            dialog.isCancelable = isCancellable
            dialog.dialog?.setCancelable(isCancellable)
            dialog.show(activity.supportFragmentManager, "FinalAlertDialog")
        }

        @JvmStatic
        fun showFinalAlertDialogByResource(
            activity: FragmentActivity,
            @StringRes titleId: Int? = null,
            @StringRes messageId: Int
        ) {
            val titleText = titleId?.let { activity.resources.getString(it) }
            val messageText = activity.resources.getString(messageId)

            showFinalAlertDialog(
                activity,
                titleText,
                messageText,
                true,
                null
            )
        }

        @JvmStatic
        fun showFinalAlertDialogByText(
            activity: FragmentActivity,
            title: String? = null,
            message: String?
        ) {
            showFinalAlertDialog(
                activity,
                title,
                message,
                true,
                null
            )
        }

        @JvmStatic
        fun setBooleanPreference(context: Context, name: String?, value: Boolean) {
            // apply() writes asynchronously; the in-memory value is visible to the getters at
            // once.
            val preferencesEditor = getDefaultPreferences(context.applicationContext).edit()
            preferencesEditor.putBoolean(name, value)
            preferencesEditor.apply()
        }

        @JvmStatic
        fun setIntPreference(context: Context, value: Int, name: String?) {
            val preferencesEditor = getDefaultPreferences(context.applicationContext).edit()
            preferencesEditor.putInt(name, value)
            preferencesEditor.apply()
        }

        @JvmStatic
        fun setMenuItemEnabled(item: MenuItem, enabled: Boolean) {
            if (enabled) {
                val icon = item.icon
                icon?.alpha = 255
                item.isEnabled = true
            } else {
                val icon = item.icon
                icon?.alpha = 64
                item.isEnabled = false
            }
        }

        @JvmStatic
        fun setStringPreference(context: Context, name: String?, value: String?) {
            val preferencesEditor = getDefaultPreferences(context.applicationContext).edit()
            preferencesEditor.putString(name, value)
            preferencesEditor.apply()
        }

        @JvmStatic
        fun setViewVisible(view: View, visible: Boolean) {
            if (visible) {
                showView(view)
            } else {
                hideView(view)
            }
        }

        @JvmStatic
        fun showView(view: View) {
            view.isEnabled = true
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }

        // Rounds the size up to the next multiple of 1024.
        @JvmStatic
        fun roundUpTo1024(size: Int): Int {
            // Worked values: 1500 gives 1500 / 1024 = 1, then 1 * 1024 + 1024 = 2048; 2048 and 0
            // are returned unchanged.
            return if (size % 1024 != 0) size / 1024 * 1024 + 1024 else size
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun createAdapterError(code: Int, message: String?): AdError {
            return AdError(code, message, "com.google.ads.mediation.mintegral", null)
        }

        @JvmStatic
        fun createSdkError(code: Int, message: String?): AdError {
            return AdError(code, message, "com.mbridge.msdk", null)
        }

        // Replaces the worker class with ConstraintTrackingWorker when battery or storage constraints apply.
        fun wrapInConstraintTrackingWorkerIfNeeded(workSpec: WorkSpec): WorkSpec {
            val constraints = workSpec.constraints
            val workerClassName = workSpec.workerClassName
            if (workerClassName != ConstraintTrackingWorker::class.java.name && (constraints.requiresBatteryNotLow() || constraints.requiresStorageNotLow())) {
                val dataBuilder = Data.Builder()
                dataBuilder.putAll(workSpec.input)
                // The wrapped worker's name is kept in the input data under this key, next to the
                // caller's original input entries.
                dataBuilder.putString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME", workerClassName)
                val input = dataBuilder.build()
                Data.toByteArrayInternal(input)
                // The change is made on a copy, so the WorkSpec passed in keeps its own class name
                // and input.
                val wrapped = WorkSpec(workSpec)
                wrapped.workerClassName = ConstraintTrackingWorker::class.java.name
                wrapped.input = input
                return wrapped
            }
            return workSpec
        }

        // Reads the preferences described by the JSON array ("bk" bundle key, "sk" preference key, "type") into a bundle.
        fun createBundleFromPreferences(context: Context, json: String?): Bundle {
            var array: JSONArray? = null
            if (!TextUtils.isEmpty(json)) {
                try {
                    array = JSONArray(json)
                } catch (e: JSONException) {
                    AdLogger.debug("JSON parsing error", e)
                    array = null
                }
            }
            if (array == null) {
                return Bundle.EMPTY
            }
            val bundle = Bundle()
            for (index in 0 until array.length()) {
                val entry = array.optJSONObject(index)
                val bundleKey = entry.optString("bk")
                val preferenceKey = entry.optString("sk")
                // The JSON type is mapped to an internal code: 0 becomes 1 (string), 1 becomes 2
                // (number), 2 becomes 3 (boolean), and any other or missing type becomes 0, which
                // skips the entry.
                val type = when (entry.optInt("type", -1)) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    else -> 0
                }
                // Entries missing either key are skipped as well, so the bundle may end up empty.
                if (!TextUtils.isEmpty(bundleKey) && !TextUtils.isEmpty(preferenceKey) && type != 0) {
                    // One part is read as a key in the default shared preferences, two parts as a
                    // preferences file name and a key; zero or more than two parts leave value
                    // null and the entry is skipped.
                    val parts = Km.B(mw('/')).E(preferenceKey)
                    var value: Any? = null
                    if (parts.size <= 2 && !parts.isEmpty()) {
                        val preferences: SharedPreferences
                        val key: String
                        if (parts.size == 1) {
                            preferences = PreferenceManager.getDefaultSharedPreferences(context)
                            key = parts[0] as String
                        } else {
                            preferences = context.getSharedPreferences(parts[0] as String, 0)
                            key = parts[1] as String
                        }
                        // Reading through the all map lets the code check the stored value's type
                        // before putting it, instead of calling a typed getter that would throw on
                        // a mismatch.
                        value = preferences.all[key]
                    }
                    if (value != null) {
                        // A stored value whose type does not match the requested type is dropped:
                        // for example, type 1 (number) with a stored String puts nothing, and
                        // numbers other than Int, Long or Float are ignored.
                        when (type) {
                            1 -> if (value is String) {
                                bundle.putString(bundleKey, value)
                            }
                            2 -> when (value) {
                                is Int -> bundle.putInt(bundleKey, value)
                                is Long -> bundle.putLong(bundleKey, value)
                                is Float -> bundle.putFloat(bundleKey, value)
                            }
                            else -> if (value is Boolean) {
                                bundle.putBoolean(bundleKey, value)
                            }
                        }
                    }
                }
            }
            return bundle
        }

        /**
         * The database delete needs a non-null context and the flag read through settings.c.a; the
         * rest runs whatever that flag is.
         */
        fun clearStorageOnIdlessMode(context: Context?) {
            val deleteOfflineUploadsFlag: U7 = X7.C5
            val settings = r_2.d
            // The flag value is cast to Boolean, so a non-Boolean flag value throws
            // ClassCastException before anything is deleted.
            if (settings.c.a(deleteOfflineUploadsFlag) as Boolean && context != null) {
                context.deleteDatabase("OfflineUpload.db")
            }
            try {
                val mv = Mv.f(context)
                val nv = Nv.g(context)
                mv.g()
                // The call on mv is made while holding the Mv class lock.
                synchronized(Mv::class.java) {
                    mv.d(true)
                }
                nv.h()
                val publisherOptionFlag: U7 = X7.J2
                // Each of the two paid option keys is passed to nv.f.j only when its own flag is
                // true.
                if (settings.c.a(publisherOptionFlag) as Boolean) {
                    nv.f.j("paidv2_publisher_option")
                }
                val userOptionFlag: U7 = X7.K2
                if (settings.c.a(userOptionFlag) as Boolean) {
                    nv.f.j("paidv2_user_option")
                }
            } catch (e: IOException) {
                // Only IOException is caught here, and it is reported with the method name; other
                // exceptions propagate to the caller.
                p_2.A.g.i("clearStorageOnIdlessMode", e)
            }
        }

        // Suspends until the producer channel is closed, then runs the block.
        suspend fun awaitClose(scope: ProducerScope<*>, block: () -> Unit) {
            // The caller must run in the producer coroutine itself, whose Job is the scope;
            // calling from any other coroutine fails with IllegalStateException.
            check(coroutineContext[Job] === scope) { "awaitClose() can only be invoked from the producer context" }
            try {
                // invokeOnClose accepts only one handler per channel, so a second registration on
                // the same scope throws.
                suspendCancellableCoroutine<Unit> { continuation ->
                    scope.invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                // block also runs when the wait ends by cancellation, since it sits in finally.
                block()
            }
        }

        /**
         * An override is honoured only for periodic work, and backoff takes priority over the
         * periodic and one-time rules below.
         */
        fun calculateNextRunTime(
            isBackedOff: Boolean,
            runAttemptCount: Int,
            backoffPolicy: Int,
            backoffDelayDuration: Long,
            lastEnqueueTime: Long,
            periodCount: Int,
            isPeriodic: Boolean,
            initialDelay: Long,
            flexDuration: Long,
            intervalDuration: Long,
            nextScheduleTimeOverride: Long
        ): Long {
            if (nextScheduleTimeOverride != Long.MAX_VALUE && isPeriodic) {
                if (periodCount != 0) {
                    // After the first period the override cannot be earlier than 900000 after the
                    // last enqueue: with lastEnqueueTime 1000 and override 5000, the result is
                    // 901000.
                    val minimumNextRunTime = 900000L + lastEnqueueTime
                    if (nextScheduleTimeOverride < minimumNextRunTime) {
                        return minimumNextRunTime
                    }
                }
                return nextScheduleTimeOverride
            }
            var nextRunTime = Long.MAX_VALUE
            if (isBackedOff) {
                // Policy 2 grows the delay linearly and any other policy doubles it per attempt:
                // with a delay of 10000 and 3 attempts, that gives 30000 or scalb(10000, 2) =
                // 40000.
                val delay = if (backoffPolicy == 2) {
                    runAttemptCount * backoffDelayDuration
                } else {
                    Math.scalb(backoffDelayDuration.toFloat(), runAttemptCount - 1).toLong()
                }
                // The delay is capped at 18000000 before the enqueue time is added.
                nextRunTime = (if (delay > 18000000L) 18000000L else delay) + lastEnqueueTime
            } else if (isPeriodic) {
                val scheduleTime = if (periodCount == 0) {
                    lastEnqueueTime + initialDelay
                } else {
                    lastEnqueueTime + intervalDuration
                }
                // Only the first period is shifted by interval minus flex: with interval 900000,
                // flex 300000, initialDelay 0 and enqueue time 0, the result is 600000.
                nextRunTime = if (flexDuration != intervalDuration && periodCount == 0) {
                    intervalDuration - flexDuration + scheduleTime
                } else {
                    scheduleTime
                }
            } else if (lastEnqueueTime != -1L) {
                nextRunTime = lastEnqueueTime + initialDelay
            }
            return nextRunTime
        }

        fun checkContentUriTriggerWorkerLimits(
            workDatabase: WorkDatabase,
            contentUriTriggerWorkersLimit: Int,
            continuation: WorkContinuationImpl
        ) {
            // Below API 24 no check is made and nothing throws.
            if (Build.VERSION.SDK_INT < 24) {
                return
            }
            val continuations = mutableListOf(continuation)
            var newCount = 0
            // Uses a list as a stack, popping the last entry and pushing parents, so the whole
            // chain of parent continuations is visited.
            while (continuations.isNotEmpty()) {
                val current = continuations.removeLast()
                // Counts only the work items of the given continuation that have content URI triggers.
                newCount += current.work.count { it.workSpec.constraints.hasContentUriTriggers() }
                // The parents' work is enqueued with this continuation, so it is counted too.
                current.parents?.let { continuations.addAll(it) }
            }
            // When nothing new has content URI triggers, the database is not queried.
            if (newCount == 0) {
                return
            }
            // Counts stored specs with non-empty content URI triggers whose state is not 2, 3 or
            // 5.
            val query = RoomSQLiteQuery.acquire(
                "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)",
                0
            )
            val database = workDatabase
            database.assertNotSuspendingTransaction()
            var alreadyEnqueuedCount = 0
            // The cursor is closed and the query released in finally, so both are freed even if
            // reading the count throws.
            val cursor = DBUtil.query(database, query, false, null)
            try {
                if (cursor.moveToFirst()) {
                    alreadyEnqueuedCount = cursor.getInt(0)
                }
            } finally {
                cursor.close()
                query.release()
            }
            val limit = contentUriTriggerWorkersLimit
            // Reaching the limit exactly is allowed. Only a total above the limit throws
            // IllegalArgumentException.
            if (alreadyEnqueuedCount + newCount > limit) {
                throw IllegalArgumentException(
                    "Too many workers with contentUriTriggers are enqueued:\n" +
                        "contentUriTrigger workers limit: $limit;\n" +
                        "already enqueued count: $alreadyEnqueuedCount;\n" +
                        "current enqueue operation count: $newCount.\n" +
                        "To address this issue you can: \n" +
                        "1. enqueue less workers or batch some of workers with content uri triggers together;\n" +
                        "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" +
                        "Please beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
                )
            }
        }

        fun <R, T> createUninterceptedCoroutine(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> {
            // The coroutine is created but not started; nothing in block runs until resume is
            // called on the returned continuation, and completion receives its result.
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
            // Wraps the continuation with the ContinuationInterceptor of its context, so a resume
            // of the result is dispatched by that interceptor.
            return continuation.intercepted()
        }
    }
}
