package com.miui.zeus.mimo.sdk.ad.reward;

/** Stand-in for the ad SDK's reward-video screen of its newer page templates: the same plain screen. */
public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
