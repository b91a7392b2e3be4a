package u3

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Callback of a shown app-open ad: when it closes or cannot be shown, the ad is dropped, onFinished
 * runs (MainActivity shows its banner again) and the next ad is loaded. A dismissal also records
 * the time in c_2.h, so the next ad waits c_2.i minutes.
 */
class b_2(private val manager: c_2, private val onFinished: () -> Any?) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        manager.b = null
        manager.d = false
        c_2.h = System.currentTimeMillis()
        onFinished()
        manager.b()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        manager.b = null
        manager.d = false
        onFinished()
        manager.b()
    }
}
