package u3

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R

/**
 * The app-open ad of MainActivity (its appOpenAdManager). a() tells whether a loaded ad is ready,
 * b() loads one; onResume shows it through b with a u3.b_2 callback while d is set.
 */
class c_2(@JvmField val a: MainActivity) {
    /** The loaded app-open ad, or null. */
    @JvmField
    var b: AppOpenAd? = null

    /** True while a load is running. */
    @JvmField
    var c: Boolean = false

    /** True while the ad is on screen. */
    @JvmField
    var d: Boolean = false

    /** When b was loaded, in ms. */
    @JvmField
    var e: Long = 0

    /** A loaded ad is used for at most four hours. */
    fun a(): Boolean {
        return b != null && System.currentTimeMillis() - e < 4 * 3600000L
    }

    /** Starts a load unless one is running or a usable ad is already there. */
    fun b() {
        if (c || a()) {
            return
        }
        c = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(a, a.getString(R.string.app_open_ad_unit_id), request, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                b = ad
                c = false
                e = System.currentTimeMillis()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                c = false
            }
        })
    }

    companion object {
        /** False while an external viewer started by launchAudioViewer is open. */
        @JvmField
        var f: Boolean = true

        /** Set to skip the app-open ad at the next onResume. */
        @JvmField
        var g: Boolean = false

        /** When the last app-open ad was shown, in ms. */
        @JvmField
        var h: Long = 0

        /** Minimum gap between two app-open ads, in minutes. */
        @JvmField
        var i: Float = 0.0f
    }
}
