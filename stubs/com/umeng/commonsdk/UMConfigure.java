package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the analytics vendor's set-up (outside code that can't be had): keeps the key and channel it is given; it has no server-made id. */
public class UMConfigure {
    public static String appKey;
    public static String channel;
    public static boolean initialized;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
