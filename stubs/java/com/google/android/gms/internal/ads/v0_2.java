/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** TrackOutput (ExoPlayer copy): d = format. */
public interface v0_2 {
    void d(M2_2 format);
}
