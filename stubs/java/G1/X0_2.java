/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import com.google.android.gms.ads.AdListener;

/** Wrapper of the app's AdListener (zzg). */
public final class X0_2 {
    public final AdListener a;

    public X0_2(AdListener listener) {
        this.a = listener;
    }
}
