package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for a loaded reward video of the mediation ad SDK (an ad service): a plain view over the activity whose
 * video "plays" for {@link #VIDEO_MILLIS}; watched to its end it completes and rewards, its close button closes it.
 */
public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;

    public final MMAdReward reward;
    public RewardVideoAdInteractionListener listener;
    public boolean destroyed;

    public MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) {
            listener.onAdError(this, new MMAdError(-1, "ad destroyed"));
            return;
        }
        final Runnable playedToEnd = new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, reward);
            }
        };
        StandInAd.show(StandInAd.contentOf(activity), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                StandInAd.cancel(playedToEnd);
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        listener.onAdShown(this);
        StandInAd.postDelayed(playedToEnd, VIDEO_MILLIS);
    }

    public void destroy() {
        destroyed = true;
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
