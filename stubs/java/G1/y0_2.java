/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import java.util.HashSet;

/** Ad request builder internals (zzdw): d = test device ids. */
public final class y0_2 {
    public final HashSet<String> d = new HashSet<>();
}
