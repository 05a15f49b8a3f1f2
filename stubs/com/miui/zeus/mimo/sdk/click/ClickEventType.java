package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Stand-in for the ad SDK's click kinds (outside code that can't be had): what a click on an area of an ad does.
 * The ad names the areas that take no click; every other area acts by default.
 */
public enum ClickEventType {
    CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        return info.disabledClickAreas.contains(area.getTag()) ? CLICK_DISABLE : DEFAULT;
    }
}
