/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import java.util.HashSet;

/** Ad request internals (zzdx), built from y0_2. */
public final class z0_2 {
    public final HashSet<String> d;

    public z0_2(y0_2 builder) {
        this.d = new HashSet<>(builder.d);
    }
}
