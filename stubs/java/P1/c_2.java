/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package P1;

/** com.google.android.gms.ads.nativead.NativeAd; never handed out, since no native ad loads. */
public abstract class c_2 {
    public abstract void destroy();

    /** NativeAd.OnNativeAdLoadedListener */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(c_2 nativeAd);
    }
}
