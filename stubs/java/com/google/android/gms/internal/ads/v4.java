/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** A log event: d() = its bytes. */
public final class v4 {
    public byte[] d() {
        return new byte[0];
    }
}
