/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import android.content.Context;

/** The request parcel a loader takes (zzl); a(context, request) builds it. */
public final class b1_2 {
    public final z0_2 request;

    private b1_2(z0_2 request) {
        this.request = request;
    }

    public static b1_2 a(Context context, z0_2 request) {
        return new b1_2(request);
    }
}
