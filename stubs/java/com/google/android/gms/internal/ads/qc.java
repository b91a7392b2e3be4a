/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/** Exception reporter (zzbwo): a(context) = the instance, b(tag, t) = report; here it only logs. */
public final class qc {
    private static final qc INSTANCE = new qc();

    private qc() {}

    public static qc a(Context context) {
        return INSTANCE;
    }

    public void b(String tag, Throwable t) {
        Log.w("Ads", tag, t);
    }
}
