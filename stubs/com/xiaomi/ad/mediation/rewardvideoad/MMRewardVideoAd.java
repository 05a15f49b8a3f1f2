/*
 * A destroyed ad answers with an error coded -1. Otherwise the network video shows and its events
 * map onto the listener: a network failure also becomes code -1, and the reward carries the name
 * and count from the load settings.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for a loaded reward video of the mediation ad SDK (an ad service): shown by the ad SDK's reward video on
 * its reward screen, whose events it passes on.
 */
public class MMRewardVideoAd {
    public final MMAdReward reward;
    public final RewardVideoAd network;
    public RewardVideoAdInteractionListener listener;
    public boolean destroyed;

    public MMRewardVideoAd(MMAdReward reward, RewardVideoAd network) {
        this.reward = reward;
        this.network = network;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) {
            listener.onAdError(this, new MMAdError(-1, "ad destroyed"));
            return;
        }
        network.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                listener.onAdShown(MMRewardVideoAd.this);
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked(MMRewardVideoAd.this);
            }

            @Override
            public void onAdDismissed() {
                listener.onAdClosed(MMRewardVideoAd.this);
            }

            @Override
            public void onAdFailed(String message) {
                listener.onAdError(MMRewardVideoAd.this, new MMAdError(-1, message));
            }

            @Override
            public void onVideoComplete() {
                listener.onAdVideoComplete(MMRewardVideoAd.this);
            }

            @Override
            public void onReward() {
                listener.onAdReward(MMRewardVideoAd.this, reward);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        network.destroy();
    }

    public interface RewardVideoAdInteractionListener {
        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdShown(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
