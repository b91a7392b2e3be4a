package com.pellania.musicjoiner

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The app-open ad of MainActivity (its appOpenAdManager). isAdAvailable() tells whether a loaded ad
 * is ready, loadAd() loads one; onResume shows it with an AppOpenAdCallback while isShowingAd is set.
 */
class AppOpenAdManager(@JvmField val activity: MainActivity) {
    /** The loaded app-open ad, or null. */
    @JvmField
    var appOpenAd: AppOpenAd? = null

    /** True while a load is running. */
    @JvmField
    var isLoadingAd: Boolean = false

    /** True while the ad is on screen. */
    @JvmField
    var isShowingAd: Boolean = false

    /** When appOpenAd was loaded, in ms. */
    @JvmField
    var loadTime: Long = 0

    /** A loaded ad is used for at most four hours. */
    fun isAdAvailable(): Boolean {
        return appOpenAd != null && System.currentTimeMillis() - loadTime < 4 * 3600000L
    }

    /** Starts a load unless one is running or a usable ad is already there. */
    fun loadAd() {
        if (isLoadingAd || isAdAvailable()) {
            return
        }
        isLoadingAd = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(activity, activity.getString(R.string.app_open_ad_unit_id), request, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isLoadingAd = false
                loadTime = System.currentTimeMillis()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoadingAd = false
            }
        })
    }

    companion object {
        /**
         * False from the moment the app starts an activity of its own (an audio viewer, the file
         * picker) until the stop that leaves for it, so that stop keeps skipNextAd set.
         */
        @JvmField
        var clearSkipOnStop: Boolean = true

        /** Set to skip the app-open ad at the next onResume. */
        @JvmField
        var skipNextAd: Boolean = false

        /** When the last app-open ad was closed, in ms. */
        @JvmField
        var lastAdClosedAt: Long = 0

        /** Minimum gap between two app-open ads, in minutes. */
        @JvmField
        var minGapMinutes: Float = 0.0f
    }
}
