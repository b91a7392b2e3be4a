/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/** com.google.android.gms.ads.AdRequest, built by its Builder. */
public class AdRequest {
    public final Bundle networkExtras;

    protected AdRequest(Builder builder) {
        this.networkExtras = new Bundle(builder.networkExtras);
    }

    /** AdRequest.Builder */
    public static class Builder {
        public final Bundle networkExtras = new Bundle();

        /** addNetworkExtrasBundle(adapterClass, extras): extras for a mediation adapter (AdMobAdapter). */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putAll(extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
