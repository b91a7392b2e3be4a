/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Extractor input (the SDK's copy of ExoPlayer's ExtractorInput): l = readFully. */
public interface V {
    boolean l(byte[] target, int offset, int length, boolean allowEndOfInput);
}
