/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Callback of a pinged URL: b(code, response). */
public interface st {
    void b(int code, String response);
}
