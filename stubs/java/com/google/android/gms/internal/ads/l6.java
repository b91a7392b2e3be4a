/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** An entry of the signal hasher's queue: b = hash value. */
public final class l6 {
    public final long b;
    public final String a;
    public final int c;

    public l6(long hash, String text, int length) {
        this.b = hash;
        this.a = text;
        this.c = length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof l6 && ((l6) o).b == b && ((l6) o).a.equals(a);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(b);
    }
}
