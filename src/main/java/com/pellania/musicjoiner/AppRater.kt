package com.pellania.musicjoiner

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * The rating prompt of MainActivity. prefs is the "AppRater" preferences, where onCreate keeps
 * showRater, firstTimeStamp, promptsCounter and lastCheckMills.
 */
class AppRater(val activity: Activity) {
    val prefs: SharedPreferences = activity.getSharedPreferences("AppRater", Context.MODE_PRIVATE)

    /**
     * Runs when requestReviewFlow completes. Only a successful request opens the Play review flow;
     * a failed one (no Play Store, no connection) ends here without a prompt.
     */
    fun launchReview(manager: ReviewManager, request: Task<ReviewInfo>) {
        if (request.isSuccessful && !activity.isFinishing) {
            manager.launchReviewFlow(activity, request.result)
        }
    }
}
