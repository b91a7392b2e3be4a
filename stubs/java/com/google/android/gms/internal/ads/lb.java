/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Mediation ad callback wrapping the listener (db). */
public final class lb {
    public final db a;

    public lb(db listener) {
        this.a = listener;
    }
}
