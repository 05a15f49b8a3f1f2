/*
 * A destroyed ad answers with a render failure coded -1. A network ad shows through the bundled
 * SDK and passes its events on, while a null one shows the plain view and reports shown right
 * after adding it. The listener must be set before showAd, since every path calls it.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for a loaded full-screen interstitial of the mediation ad SDK (an ad service): shown by the bundled ad SDK
 * when that network loaded it, else as a plain view over the activity.
 */
public class MMFullScreenInterstitialAd {
    public FullScreenInterstitialAdInteractionListener listener;
    public boolean destroyed;
    public final InterstitialAd networkAd;

    public MMFullScreenInterstitialAd(InterstitialAd networkAd) {
        this.networkAd = networkAd;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) {
            listener.onAdRenderFail(this, -1, "ad destroyed");
            return;
        }
        if (networkAd != null) {
            showFromNetwork(activity);
            return;
        }
        StandInAd.show(StandInAd.contentOf(activity), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
        listener.onAdShown(this);
    }

    public void showFromNetwork(Activity activity) {
        networkAd.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onAdShow() {
                listener.onAdShown(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onRenderFail(int code, String message) {
                listener.onAdRenderFail(MMFullScreenInterstitialAd.this, code, message);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        if (networkAd != null) {
            networkAd.destroy();
        }
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
    }
}
