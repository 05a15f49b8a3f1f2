package com.miui.zeus.mimo.sdk.utils.network;

/** Stand-in for the ad SDK's network states (outside code that can't be had). */
public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
