/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** com.google.android.gms.ads.AdLoader: a = context, b = the loader behind it. */
public class AdLoader {
    public final Context a;
    public final G1.M0_2 b;

    public AdLoader(Context context, G1.M0_2 loader) {
        this.a = context;
        this.b = loader;
    }

    /** loadAd(request): ends in the AdListener's onAdFailedToLoad. */
    public void loadAd(AdRequest request) {
        b.l2(G1.b1_2.a(a, null));
    }

    /** AdLoader.Builder(context, adUnitId). */
    public static class Builder {
        private final Context context;
        private final G1.F_2 builder;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.builder = new G1.j_2(G1.p_2.f.b, context, adUnitId, new com.google.android.gms.internal.ads.Wa()).d(context, false);
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            builder.f3(new com.google.android.gms.internal.ads.F9(listener, 1));
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            builder.a3(new G1.X0_2(listener));
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, builder.b());
        }
    }
}
