package app.media

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.pellania.musicjoiner.MainActivity

/**
 * Ad listeners of MainActivity. Kind 0 (the native-ad loader): a failed load ends the loading, so
 * a later loadNativeAd may try again. Kind 1 (the banner): the banner stays in its container
 * whatever happens, so nothing is done.
 */
class MainActivityAdListener(private val activity: MainActivity, private val kind: Int) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            0 -> activity.nativeLoading = false
        }
    }
}
