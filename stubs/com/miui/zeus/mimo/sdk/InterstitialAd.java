package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import renbezo.sdk.internal.impl.core.ads.interstitial.InterstitialAdLoader;

/**
 * Stand-in for the ad SDK's public interstitial API (an ad service's facade, outside code that can't be had): its
 * load and show hand on to the SDK's interstitial loader in the tree ({@link InterstitialAdLoader}).
 */
public class InterstitialAd {
    public final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        loader.load(upId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdClosed();

        void onAdShow();

        void onRenderFail(int code, String message);
    }
}
