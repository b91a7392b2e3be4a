/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package A1;

import android.os.Bundle;

/** com.google.android.gms.ads.AdRequest, built from its builder (A1.e_2). */
public class f_2 {
    public final Bundle networkExtras;

    public f_2(e_2 builder) {
        this.networkExtras = new Bundle(builder.networkExtras);
    }
}
