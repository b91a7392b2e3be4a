package app.media

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.pellania.musicjoiner.MainActivity

/**
 * Two callbacks of MainActivity. As the native-ad listener of loadNativeAd it keeps the loaded ad
 * (destroying the one it replaces), ends the load and starts the 50-minute wait. As the callback
 * of the StartActivityForResult launcher that onCreate registers it gets no result, because that
 * launcher is never launched.
 */
class MainActivityCallbacks(private val activity: MainActivity) : NativeAd.OnNativeAdLoadedListener, ActivityResultCallback<ActivityResult> {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        activity.nativeAd?.destroy()
        activity.nativeAd = nativeAd
        activity.nativeLoading = false
        activity.lastNativeAdTime = System.currentTimeMillis()
    }

    override fun onActivityResult(result: ActivityResult) {
    }
}
