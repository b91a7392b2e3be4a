/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

/** The SDK's settings singleton (zzej): f() = getInstance, d = lock, g = the request configuration. */
public final class F0 {
    private static final F0 INSTANCE = new F0();

    public final Object d = new Object();
    public com.google.android.gms.ads.RequestConfiguration g;

    private F0() {}

    public static F0 f() {
        return INSTANCE;
    }
}
