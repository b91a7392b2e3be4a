/*
 * Stand-in for the AppLovin MAX SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.applovin.mediation;

/** A MAX error: code and message. */
public interface MaxError {
    int getCode();

    String getMessage();
}
