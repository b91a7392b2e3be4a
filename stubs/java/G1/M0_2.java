/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package G1;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** The loader behind an AdLoader: l2 = load, which always ends in onAdFailedToLoad (no fill). */
public final class M0_2 {
    private final N0_2 holder;

    public M0_2(N0_2 holder) {
        this.holder = holder;
    }

    public void l2(b1_2 request) {
        X0_2 wrapper = holder.a;
        if (wrapper == null || wrapper.a == null) {
            return;
        }
        AdListener listener = wrapper.a;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
