/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import java.util.List;

/** Format (ExoPlayer copy): m = sampleMimeType, e = selectionFlags, d = language, E = accessibilityChannel, o = initializationData. */
public final class M2_2 {
    public final String a;
    public final String m;
    public final int e;
    public final String d;
    public final int E;
    public final List o;

    public M2_2(c2_2 builder) {
        this.a = builder.a;
        this.m = builder.m;
        this.e = builder.e;
        this.d = builder.d;
        this.E = builder.D;
        this.o = builder.n;
    }
}
