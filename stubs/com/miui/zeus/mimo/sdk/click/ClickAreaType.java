package com.miui.zeus.mimo.sdk.click;

/** Stand-in for the ad SDK's click areas (outside code that can't be had): the part of an ad a click landed on. */
public enum ClickAreaType {
    TYPE_PICTURE, TYPE_ADMARK, TYPE_BRAND, TYPE_SUMMARY, TYPE_BUTTON, TYPE_COUNTDOWN, TYPE_FORWARD, TYPE_ICON,
    TYPE_VIDEO, TYPE_OTHER;

    // The tag a view carries for its area
    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name().substring("TYPE_".length()).toLowerCase();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
