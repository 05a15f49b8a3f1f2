package com.miui.zeus.mimo.sdk;

import java.util.List;

/** Stand-in for the ad SDK's native ad as the host reads it (outside code that can't be had). */
public interface NativeAdData {
    String getAppName();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getButtonText();

    int getAdType();

    int getAdStyle();

    String getAppDeveloper();

    String getAppPrivacy();

    String getAppPermission();

    String getAppVersion();

    String getVideoUrl();

    List<String> getImageList();

    String getAdMark();
}
