/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package A1;

import java.util.ArrayList;
import java.util.List;

/** com.google.android.gms.ads.RequestConfiguration (only the test device ids). */
public class n_2 {
    private final List<String> testDeviceIds;

    public n_2(List<String> testDeviceIds) {
        this.testDeviceIds = new ArrayList<>(testDeviceIds);
    }

    /** RequestConfiguration.Builder */
    public static class Builder {
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) {
                testDeviceIds.addAll(ids);
            }
            return this;
        }

        public n_2 build() {
            return new n_2(testDeviceIds);
        }
    }
}
