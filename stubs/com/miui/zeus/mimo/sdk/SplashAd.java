package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ads.splash.view.SplashAdController;

/**
 * Stand-in for the ad SDK's public splash API (an ad service's facade, outside code that can't be had): its load
 * hands the caller's container to the SDK's splash controller in the tree ({@link SplashAdController}).
 */
public class SplashAd {
    public final SplashAdController controller = new SplashAdController();

    public void loadAndShow(ViewGroup container, String upId, SplashAdListener listener) {
        controller.loadAd(container, upId, listener);
    }

    public void destroy() {
        controller.destroy();
    }

    public interface SplashAdListener {
        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();
    }
}
