/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Holder of a mediation adapter: b = the adapter, g = its loaded ad. */
public final class ob {
    public Object b;
    public Object g;
}
