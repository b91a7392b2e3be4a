/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import com.google.android.gms.internal.ads.F9;

/** AdLoader builder internals: f3 = forNativeAd, a3 = withAdListener, b() = build. */
public final class F_2 {
    private final String adUnitId;
    private F9 nativeListener;
    private X0_2 adListener;

    public F_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void f3(F9 listener) {
        this.nativeListener = listener;
    }

    public void a3(X0_2 listener) {
        this.adListener = listener;
    }

    public M0_2 b() {
        N0_2 holder = new N0_2();
        holder.a = adListener;
        return new M0_2(holder);
    }
}
