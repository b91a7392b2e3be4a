/*
 * Stand-in for the AppLovin MAX SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.applovin.mediation.nativeAds;

/** A MAX native ad; none ever exists here. */
public class MaxNativeAd {
}
