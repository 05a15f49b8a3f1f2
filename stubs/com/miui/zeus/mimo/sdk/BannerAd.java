package com.miui.zeus.mimo.sdk;

/** Stand-in for the ad SDK's public banner (outside code that can't be had): the listeners of a banner's load and show. */
public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderFail(int code, String message);

        void onRenderSuccess();
    }
}
