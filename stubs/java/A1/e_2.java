/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package A1;

import android.os.Bundle;

/** com.google.android.gms.ads.AdRequest.Builder; the int is R8's merge id (0 = the builder). */
public class e_2 {
    public final Bundle networkExtras = new Bundle();

    public e_2(int mergeId) {
    }

    /** addNetworkExtrasBundle(AdMobAdapter.class, extras). */
    public e_2 r(Bundle extras) {
        networkExtras.putAll(extras);
        return this;
    }

    public f_2 build() {
        return new f_2(this);
    }
}
