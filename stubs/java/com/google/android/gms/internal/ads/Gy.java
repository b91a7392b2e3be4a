/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdLoader;

import G1.b1_2;
import G1.z0_2;

/** Runnable that loads an AdLoader's request off the calling thread. */
public final class Gy implements Runnable {
    private final AdLoader adLoader;
    private final int kind;
    private final z0_2 request;

    public Gy(AdLoader adLoader, int kind, z0_2 request) {
        this.adLoader = adLoader;
        this.kind = kind;
        this.request = request;
    }

    @Override
    public void run() {
        adLoader.b.l2(b1_2.a(adLoader.a, request));
    }
}
