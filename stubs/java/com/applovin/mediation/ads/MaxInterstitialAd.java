/*
 * Stand-in for the AppLovin MAX SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** MAX interstitial: loadAd ends in onAdLoadFailed (no fill), it is never ready and shows nothing. */
public class MaxInterstitialAd {
    /** MaxErrorCode.NO_FILL */
    private static final int NO_FILL = 204;

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdListener target = listener;
        if (target == null) {
            return;
        }
        MaxError error = new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> target.onAdLoadFailed(adUnitId, error));
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
