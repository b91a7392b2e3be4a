/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Single-character matcher (the SDK's copy of Guava's CharMatcher.is). */
public final class mw {
    public final char a;

    public mw(char c) {
        this.a = c;
    }
}
