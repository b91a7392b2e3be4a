/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import android.content.Context;

import com.google.android.gms.internal.ads.Wa;

/** Creator of the AdLoader builder (zzao): d(context, false) gives the builder. */
public final class j_2 {
    private final String adUnitId;

    public j_2(Object clientFactory, Context context, String adUnitId, Wa adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public F_2 d(Context context, boolean remote) {
        return new F_2(adUnitId);
    }
}
