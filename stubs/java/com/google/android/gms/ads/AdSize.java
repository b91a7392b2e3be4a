/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** com.google.android.gms.ads.AdSize: getHeight() = height in dp, d = anchored adaptive flag. */
public class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;
    public boolean d;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The anchored adaptive banner size for widthDp: its height is chosen by width band, capped at
     * 15% of the screen height or 90, and never below 50; INVALID when resources are unavailable.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = appContext.getResources();
        DisplayMetrics metrics = resources != null ? resources.getDisplayMetrics() : null;
        if (metrics == null || resources.getConfiguration() == null) {
            return INVALID;
        }
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
        int height;
        if (widthDp > 655) {
            height = Math.round(widthDp / 728.0f * 90.0f);
        } else if (widthDp > 632) {
            height = 81;
        } else if (widthDp > 526) {
            height = Math.round(widthDp / 468.0f * 60.0f);
        } else if (widthDp > 432) {
            height = 68;
        } else {
            height = Math.round(widthDp / 320.0f * 50.0f);
        }
        AdSize size = new AdSize(widthDp, Math.max(Math.min(height, maxHeight), 50));
        size.d = true;
        return size;
    }
}
