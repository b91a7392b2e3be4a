/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

/** "Paid v2" storage (zzfnc): f(context) = the instance; g() and d(true) reset it. Nothing is stored here. */
public final class Mv {
    private static final Mv INSTANCE = new Mv();

    private Mv() {}

    public static Mv f(Context context) {
        return INSTANCE;
    }

    public void g() {
    }

    public void d(boolean reset) {
    }
}
