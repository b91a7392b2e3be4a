/*
 * Stand-in for the Mintegral SDK and its Google Mobile Ads adapter, which no registry here serves.
 * Nothing reaches a network.
 */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
