/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package A1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * com.google.android.gms.ads.AdView (banner): a = destroy, b = loadAd, c = pause, d = resume. It never
 * gets a child view, so the container it sits in stays empty; loading ends in onAdFailedToLoad.
 */
public class h_2 extends FrameLayout {
    private String adUnitId;
    private g adSize;
    private AdListener adListener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g adSize) {
        this.adSize = adSize;
    }

    public g getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** destroy() */
    public void a() {
        adListener = null;
    }

    /** loadAd(request): no fill. */
    public void b(com.google.android.gms.ads.AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    /** pause() */
    public void c() {
    }

    /** resume() */
    public void d() {
    }
}
