package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the mediation ad SDK's reward-video loader (an ad service): a load is refused until the SDK has
 * started, else it hands on to the ad SDK's reward video ({@link RewardVideoAd}, with the placement id as its slot)
 * and answers through the listener on the main thread.
 */
public class MMAdRewardVideo {
    public final String placementId;

    public MMAdRewardVideo(Application application, String placementId) {
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error = StandInAd.loadError(config.activity);
        if (error != null) {
            StandInAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoAdLoadError(error);
                }
            });
            return;
        }
        final RewardVideoAd network = new RewardVideoAd();
        network.loadAd(placementId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoAdLoaded(new MMRewardVideoAd(new MMAdReward(config.rewardName, config.rewardCount), network));
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMsg) {
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoAdLoadError(new MMAdError(errorCode, errorMsg));
                    }
                });
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
