/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

/** Client registry (zzbc): f = the instance, b = its ad-client factory. */
public final class p_2 {
    public static final p_2 f = new p_2();

    public final Object b = new Object();

    private p_2() {}
}
