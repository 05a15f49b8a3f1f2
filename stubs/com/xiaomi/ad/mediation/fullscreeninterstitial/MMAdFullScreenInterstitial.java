package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;

/**
 * Stand-in for the mediation ad SDK's full-screen interstitial loader (an ad service): a load answers through the
 * listener, with the bundled ad SDK's interstitial ({@link InterstitialAd}, the network this app ships) when that
 * network has an ad, else with a plain ad.
 */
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
                    loadFromNetwork(listener);
                }
            }
        });
    }

    public void loadFromNetwork(final FullScreenInterstitialAdListener listener) {
        final InterstitialAd networkAd = new InterstitialAd();
        networkAd.loadAd(placementId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(networkAd));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                // answered on the main thread, as the SDK answers
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(null));
                    }
                });
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
