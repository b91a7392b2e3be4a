/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package interstitial;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** com.google.android.gms.ads.interstitial.InterstitialAd, as L1.a_2: load ends in no fill. */
public abstract class InterstitialLoader extends L1.a_2 {
    public static void load(Context context, String adUnitId, com.google.android.gms.ads.AdRequest request, InterstitialAdLoadCallback callback) {
        L1.a_2.a(context, adUnitId, request, callback);
    }
}
