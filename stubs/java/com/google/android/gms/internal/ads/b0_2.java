/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** ExtractorOutput (ExoPlayer copy): n = track(id, type). */
public interface b0_2 {
    v0_2 n(int id, int type);
}
