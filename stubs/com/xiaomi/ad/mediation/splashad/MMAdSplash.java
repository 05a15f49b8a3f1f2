package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;
import com.miui.zeus.mimo.sdk.SplashAd;

/**
 * Stand-in for the mediation ad SDK's splash (an ad service): the load first asks the bundled ad SDK's splash
 * ({@link SplashAd}, the network this app ships) to fill the splash container the settings give; when that network
 * has no ad, it shows a plain ad view there, for {@link #SHOW_MILLIS} (then dismissed) or until its close button
 * skips it.
 */
public class MMAdSplash {
    public static final long SHOW_MILLIS = 5000;

    public final Activity activity;
    public final String placementId;

    public MMAdSplash(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = StandInAd.loadError(config.activity);
                if (error == null && config.container == null) {
                    error = new MMAdError(-1, "no splash container");
                }
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                loadFromNetwork(config, listener);
            }
        });
    }

    public SplashAd networkAd;

    // the bundled ad SDK fills the container; its failure falls back to the plain ad view
    public void loadFromNetwork(final MMAdConfig config, final SplashAdInteractionListener listener) {
        networkAd = new SplashAd();
        networkAd.loadAndShow(config.container, placementId, new SplashAd.SplashAdListener() {
            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                showPlain(config, listener);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdRenderFailed() {
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }
        });
    }

    public void showPlain(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                };
                StandInAd.show(config.container, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        StandInAd.cancel(dismiss);
                        listener.onAdSkip();
                    }
                });
                listener.onAdShow();
                StandInAd.postDelayed(dismiss, SHOW_MILLIS);
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
