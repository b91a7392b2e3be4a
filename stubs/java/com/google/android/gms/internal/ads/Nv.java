/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

/** "Paid v2" id storage (zzfne): g(context) = the instance, h() = reset, f.j(key) = remove a key. */
public final class Nv {
    private static final Nv INSTANCE = new Nv();

    public final Store f = new Store();

    private Nv() {}

    public static Nv g(Context context) {
        return INSTANCE;
    }

    public void h() {
    }

    public static final class Store {
        public void j(String key) {
        }
    }
}
