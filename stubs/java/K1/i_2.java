/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package K1;

import android.util.Log;

/** Client logger (zzm): c = debug, e = error, h = warning. */
public final class i_2 {
    private static final String TAG = "Ads";

    private i_2() {}

    public static void c(String message, Throwable t) {
        Log.d(TAG, message, t);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void h(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
