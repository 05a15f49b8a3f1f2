package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;

import ad.banner.mimo.BannerAdManager;

/**
 * Stand-in for the mediation ad SDK's banner loader (an ad service): a load is refused until the SDK has started,
 * else it hands on to the ad SDK's self-rendered banner (ad.banner.mimo.BannerAdManager, with the placement id as its
 * slot) and answers through the listener on the main thread.
 */
public class MMAdBanner {
    public final String placementId;

    public MMAdBanner(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final MMAdError error = StandInAd.loadError(config.activity);
        if (error != null) {
            StandInAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBannerAdLoadError(error);
                }
            });
            return;
        }
        final BannerAdManager banner = new BannerAdManager();
        banner.loadBanner(placementId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, banner)));
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final int code, final String message) {
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerAdLoadError(new MMAdError(code, message));
                    }
                });
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(java.util.List<MMBannerAd> ads);
    }
}
