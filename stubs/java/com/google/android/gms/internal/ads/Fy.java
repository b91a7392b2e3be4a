/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Future callback: e = onSuccess, h = onFailure. */
public interface Fy {
    void e(Object result);

    void h(Throwable t);
}
