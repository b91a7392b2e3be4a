/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import P1.c_2;

/** Wrapper of the app's NativeAd.OnNativeAdLoadedListener (zzbfz). */
public final class F9 {
    public final c_2.OnNativeAdLoadedListener a;
    public final int b;

    public F9(c_2.OnNativeAdLoadedListener listener, int kind) {
        this.a = listener;
        this.b = kind;
    }
}
