/*
 * Stand-in for the AppLovin MAX SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.applovin.mediation.nativeAds;

import android.view.View;

/** MAX native ad view: b(ad, view) is its click handling, which has nothing to do here. */
public class MaxNativeAdView {
    public static void b(MaxNativeAd ad, View view) {
    }
}
