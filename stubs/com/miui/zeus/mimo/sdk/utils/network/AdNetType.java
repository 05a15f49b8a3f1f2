package com.miui.zeus.mimo.sdk.utils.network;

/**
 * Stand-in for the ad SDK's allowed-network flags (outside code that can't be had): each type is a
 * bit, and a value allows the networks whose bits it holds.
 */
public enum AdNetType {
    NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(4), NETWORK_4G(8);

    public final int flag;

    AdNetType(int flag) {
        this.flag = flag;
    }

    public int value() {
        return flag;
    }

    public static boolean isWifiAllowed(int value) {
        return (value & NETWORK_WIFI.flag) != 0;
    }

    public static boolean is2GAllowed(int value) {
        return (value & NETWORK_2G.flag) != 0;
    }

    public static boolean is3GAllowed(int value) {
        return (value & NETWORK_3G.flag) != 0;
    }

    public static boolean is4GAllowed(int value) {
        return (value & NETWORK_4G.flag) != 0;
    }
}
