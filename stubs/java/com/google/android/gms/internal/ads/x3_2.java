/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** TrackIdGenerator (ExoPlayer copy): a = generateNewId, b = maybeThrowUninitialized, d = track id, e = format id. */
public final class x3_2 {
    private final String prefix;
    private final int firstTrackId;
    private final int increment;
    public int d;
    public String e;

    public x3_2(int firstTrackId, int increment) {
        this.prefix = "";
        this.firstTrackId = firstTrackId;
        this.increment = increment;
        this.d = Integer.MIN_VALUE;
        this.e = "";
    }

    public void a() {
        d = d == Integer.MIN_VALUE ? firstTrackId : d + increment;
        e = prefix + d;
    }

    public void b() {
        if (d == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
