package com.miui.zeus.mimo.sdk.ad.banner;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Stand-in for the ad SDK's banner templates (outside code that can't be had): an ad's template by its name. The
 * templates' layouts are the SDK's own resources, which are not here: none has one (0).
 */
public enum BannerAdTemplateType {
    TEMPLATE_1, TEMPLATE_2;

    // The template the ad names, else the first
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            if (type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return 0;
    }

    public int getFiveElementsTextColor() {
        return 0xFF666666;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return this == TEMPLATE_2;
    }
}
