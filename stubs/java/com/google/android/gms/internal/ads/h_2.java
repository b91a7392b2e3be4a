/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import java.util.Comparator;

/** Comparator of the signal hasher's queue (case 5): the highest hash first, so the queue keeps the lowest. */
public final class h_2 implements Comparator<Object> {
    private final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((l6) b).b, ((l6) a).b);
    }
}
