/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package mediation;

import com.google.android.gms.ads.AdError;

/** MediationAdLoadCallback: onAdFailedToLoad = onFailure(AdError), onSuccess(ad) gives the ad's callback. */
public interface MediationCallback {
    void onAdFailedToLoad(AdError error);

    Object onSuccess(Object result);
}
