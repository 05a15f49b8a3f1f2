package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.ad.template.view.AdLoader;

/**
 * Stand-in for the ad SDK's public template ad (outside code that can't be had): the SDK's own template loader is in
 * this tree, so a load, show and destroy go on to {@link AdLoader} (the ad request, then the HTML template in a
 * WebView in the given container).
 */
public class TemplateAd {
    public final AdLoader loader = new AdLoader();

    public void load(String slotId, TemplateAdLoadListener listener) {
        loader.load(slotId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.show(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMessage);
    }
}
