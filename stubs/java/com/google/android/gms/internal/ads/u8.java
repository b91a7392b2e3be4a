/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Flag holder (zzbdk): c = background loading, off. */
public final class u8 {
    public static final U7 c = new U7(Boolean.FALSE);

    private u8() {}
}
