/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.ads.initialization;

/** Status of a finished initialisation (there are no mediation adapters). */
public class InitializationStatus {
}
