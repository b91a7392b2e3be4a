/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package V2;

import com.google.android.gms.internal.ads.Bv;

/** A clearcut log request: b = event kind, d() = log, which sends nothing here. */
public final class o_2 {
    public int b;
    private final Bv logger;
    private final byte[] payload;

    public o_2(Bv logger, byte[] payload) {
        this.logger = logger;
        this.payload = payload;
    }

    public void d() {
    }
}
