/*
 * Stand-in for the Mintegral SDK and its Google Mobile Ads adapter, which no registry here serves.
 * Nothing reaches a network.
 */
package com.mbridge.msdk.out;

/** A Mintegral reward: name and amount (as text). */
public class RewardInfo {
    private final String rewardName;
    private final String rewardAmount;

    public RewardInfo(String rewardName, String rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }
}
