/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import java.util.List;

/** Format.Builder (ExoPlayer copy): a = id, f = sampleMimeType, e = selectionFlags, d = language, D = accessibilityChannel, n = initializationData. */
public final class c2_2 {
    public String a;
    public String m;
    public int e;
    public String d;
    public int D;
    public List n;

    public c2_2() {}

    public c2_2 f(String sampleMimeType) {
        this.m = sampleMimeType;
        return this;
    }
}
