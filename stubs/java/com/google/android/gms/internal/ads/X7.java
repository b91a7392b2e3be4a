/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Flag registry (zzbbr): a(context) initialises it; the flags the app reads are all off. */
public final class X7 {
    public static final U7 ma = new U7(Boolean.FALSE);
    public static final U7 C5 = new U7(Boolean.FALSE);
    public static final U7 J2 = new U7(Boolean.FALSE);
    public static final U7 K2 = new U7(Boolean.FALSE);

    private X7() {}

    public static void a(Context context) {
    }
}
