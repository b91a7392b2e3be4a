/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/** MediationAdLoadCallback: onFailure(AdError), onSuccess(ad) gives the ad's callback. */
public interface MediationAdLoadCallback {
    void onFailure(AdError error);

    Object onSuccess(Object result);
}
