/*
 * Stand-in for the Mintegral SDK and its Google Mobile Ads adapter, which no registry here serves.
 * Nothing reaches a network.
 */
package com.google.android.gms.ads.rewarded;

/** com.google.android.gms.ads.rewarded.RewardItem, as the Mintegral adapter's reward item. */
public interface RewardItem {
    int getAmount();

    String getType();
}
