package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the mediation ad SDK's reward (an ad service): what the load settings asked for. */
public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
