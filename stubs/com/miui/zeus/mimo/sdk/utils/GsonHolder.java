package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

/** Stand-in for the ad SDK's shared Gson (outside code that can't be had): hands on to Gson. */
public final class GsonHolder {

    public static final Gson GSON = new Gson();

    public static Gson b() {
        return GSON;
    }
}
