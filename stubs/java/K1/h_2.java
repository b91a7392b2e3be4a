/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package K1;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

/** JSON helpers: e(writer, map) writes each entry of the map as a name and its string value. */
public final class h_2 {
    private h_2() {}

    public static void e(JsonWriter writer, Map map) throws IOException {
        if (map == null) {
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            writer.name(String.valueOf(e.getKey()));
            Object value = e.getValue();
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(String.valueOf(value));
            }
        }
    }
}
