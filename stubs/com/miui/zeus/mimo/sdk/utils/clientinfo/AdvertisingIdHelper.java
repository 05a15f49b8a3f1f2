package com.miui.zeus.mimo.sdk.utils.clientinfo;

/** Stand-in for the ad SDK's advertising-id reader (outside code that can't be had): no id provider runs here, so it has no id. */
public final class AdvertisingIdHelper {

    public static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    /** The advertising id, or null when none can be read. */
    public String c() {
        return null;
    }
}
