package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import adsdk.core.internal.common.impl.reward.video.AdShower;

/**
 * Stand-in for the ad SDK's public reward-video API (outside code that can't be had): an ad of it loads and shows
 * through the SDK's own reward-video loader, which this program holds (adsdk/.../reward/video/AdShower).
 */
public class RewardVideoAd {
    public final AdShower loader = new AdShower();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        loader.loadRewardAd(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.releaseCache();
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoComplete();

        void onReward();
    }
}
