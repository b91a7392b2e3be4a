/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package K1;

import android.util.JsonWriter;

import java.io.IOException;

/** Writer of a JSON params object (n). */
public interface g {
    void n(JsonWriter writer) throws IOException;
}
