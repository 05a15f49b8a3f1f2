package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/** Stand-in for the mediation ad SDK's full-screen interstitial loader (an ad service): a load answers through the listener. */
public class MMAdFullScreenInterstitial {
    public final String placementId;

    public MMAdFullScreenInterstitial(Application application, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = StandInAd.loadError(config.activity);
                if (error != null) {
                    listener.onFullScreenInterstitialAdLoadError(error);
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                }
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
