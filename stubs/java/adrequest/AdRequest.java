/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package adrequest;

/** com.google.android.gms.ads.AdRequest, as A1.f_2. */
public class AdRequest extends A1.f_2 {
    public AdRequest(AdRequestBuilder builder) {
        super(builder);
    }
}
