/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/** Wrapper of the app's NativeAd.OnNativeAdLoadedListener (zzbfz). */
public final class F9 {
    public final NativeAd.OnNativeAdLoadedListener a;
    public final int b;

    public F9(NativeAd.OnNativeAdLoadedListener listener, int kind) {
        this.a = listener;
        this.b = kind;
    }
}
