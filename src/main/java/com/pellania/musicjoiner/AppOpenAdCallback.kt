package com.pellania.musicjoiner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Callback of a shown app-open ad: when it closes or cannot be shown, the ad is dropped, onFinished
 * runs (MainActivity shows its banner again) and the next ad is loaded. A dismissal also records
 * the time in AppOpenAdManager.lastAdClosedAt, so the next ad waits AppOpenAdManager.minGapMinutes
 * minutes.
 */
class AppOpenAdCallback(private val manager: AppOpenAdManager, private val onFinished: () -> Any?) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        manager.appOpenAd = null
        manager.isShowingAd = false
        AppOpenAdManager.lastAdClosedAt = System.currentTimeMillis()
        onFinished()
        manager.loadAd()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        manager.appOpenAd = null
        manager.isShowingAd = false
        onFinished()
        manager.loadAd()
    }
}
