package app.media

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pellania.musicjoiner.MainActivity

/**
 * Load callback of the AdMob interstitial (loadInterstitialAd). A loaded ad is kept for
 * showInterstitialAd, and its dismissal runs onInterstitialDismissed; either way the load ends.
 */
class InterstitialLoadCallback(private val activity: MainActivity) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        activity.interstitialAd = ad
        activity.interstitialLoading = false
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                activity.onInterstitialDismissed()
            }
        })
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        activity.interstitialLoading = false
    }
}
