/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.ads.mediation.admob;

/** The AdMob adapter; only its class is used, to key the network extras of a request. */
public final class AdMobAdapter {
}
