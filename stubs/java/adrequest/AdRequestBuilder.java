/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package adrequest;

/** com.google.android.gms.ads.AdRequest.Builder, as A1.e_2 (0 = R8's merge id). */
public class AdRequestBuilder extends A1.e_2 {
    public AdRequestBuilder(int mergeId) {
        super(mergeId);
    }
}
