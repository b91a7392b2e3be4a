/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package adlog;

import android.util.Log;

/** Client logger (zzm): e = error. */
public final class AdLogger {
    private AdLogger() {}

    public static void e(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
