/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Log event builder: c() = build. */
public final class q4 {
    public Object c() {
        return new v4();
    }
}
