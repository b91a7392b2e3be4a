package app.media

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.pellania.musicjoiner.MainActivity

/**
 * Runs once MobileAds is initialised (loadBannerAd): the banner exists by then, so the native ad
 * can be requested.
 */
class MobileAdsInitListener(private val activity: MainActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        activity.loadNativeAd()
    }
}
