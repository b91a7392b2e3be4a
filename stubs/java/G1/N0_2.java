/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

/** Holder of the loader's listener; the no-argument form (no listener) backs the fallback loader. */
public final class N0_2 {
    public X0_2 a;

    public N0_2() {}
}
