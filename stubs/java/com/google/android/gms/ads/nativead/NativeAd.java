/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.ads.nativead;

/** com.google.android.gms.ads.nativead.NativeAd; never handed out, since no native ad loads. */
public abstract class NativeAd {
    public abstract void destroy();

    /** NativeAd.OnNativeAdLoadedListener */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
