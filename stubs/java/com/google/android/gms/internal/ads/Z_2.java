/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Extractor (the SDK's copy of ExoPlayer's). */
public interface Z_2 {
}
