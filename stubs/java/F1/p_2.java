/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package F1;

import android.util.Log;

/** The SDK's services holder (zzu): A = the instance, g = its exception reporter (i = report). */
public final class p_2 {
    public static final p_2 A = new p_2();

    public final Reporter g = new Reporter();

    private p_2() {}

    public static final class Reporter {
        /** Logs the exception; nothing is sent anywhere. */
        public void i(String tag, Throwable t) {
            Log.w("Ads", tag, t);
        }
    }
}
