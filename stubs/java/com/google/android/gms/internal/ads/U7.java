/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** A flag (zzbbi); t() gives its value, which here is always its default (off). */
public final class U7 {
    private final Object value;

    public U7(Object value) {
        this.value = value;
    }

    public Object t() {
        return value;
    }
}
