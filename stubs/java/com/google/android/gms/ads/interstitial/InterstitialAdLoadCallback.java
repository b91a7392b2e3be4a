/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Load callback of interstitials. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
