/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package mediation;

/** A mediation load result: getAd() = the loaded ad. */
public interface MediationResult {
    Object getAd();
}
