/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** CeaUtil (ExoPlayer copy): g = consume caption data; no captions are read here. */
public final class wD {
    private wD() {}

    public static void g(long timeUs, Gv data, v0_2[] outputs) {
    }
}
