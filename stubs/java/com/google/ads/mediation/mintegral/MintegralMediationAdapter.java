/*
 * Stand-in for the Mintegral SDK and its Google Mobile Ads adapter, which no registry here serves.
 * Nothing reaches a network.
 */
package com.google.ads.mediation.mintegral;

/** The Mintegral adapter for Google Mobile Ads; only its log tag is used. */
public class MintegralMediationAdapter {
    public static final String TAG = "MintegralMediationAdapter";
}
