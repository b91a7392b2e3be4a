/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package app.ads;

import android.util.Log;

/** Client logger (zzm): error. */
public final class AdLogger {
    private AdLogger() {}

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
