package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Stand-in for the ad SDK's interstitial templates (outside code that can't be had): an ad's template by its name. */
public enum InterstitialTemplateType {
    TEMPLATE_GH, TEMPLATE_DEFAULT_GH, TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL, TEMPLATE_DEFAULT_CD,
    TEMPLATE_DEFAULT_CD_HORIZONTAL;

    // The template the ad names, or null for one this SDK does not know
    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        String name = adInfo == null ? null : adInfo.getTemplateType();
        for (InterstitialTemplateType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    // every template shows the ad's app icon
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
