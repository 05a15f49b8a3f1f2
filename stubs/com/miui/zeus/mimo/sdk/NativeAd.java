package com.miui.zeus.mimo.sdk;

/** Stand-in for the ad SDK's public native-ad API (outside code that can't be had): its load and show listeners. */
public class NativeAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
