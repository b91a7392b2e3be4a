/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package K1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Executors (zzcbg): b = the background executor; here it runs the task on the main thread. */
public final class c_2 {
    public static final Executor b = command -> new Handler(Looper.getMainLooper()).post(command);

    private c_2() {}
}
