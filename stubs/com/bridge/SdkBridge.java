package com.bridge;

import com.config.RemoteConfig;

import core.platform.common.config.state.AppConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native SDK core (a library that can't be had here): init() marks the core started and
 * tells RemoteConfig's listener that config is ready; config(key) answers for the native config reader
 * RemoteConfig.RpyCqrbTgWfQrMYjlqww. It holds no config server's values: only what put() was given.
 */
public final class SdkBridge {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private SdkBridge() {
    }

    public static void init() {
        AppConfig.getSharedInstance().setInitDone(true);
        RemoteConfig.notifyListener();
    }

    public static String config(String key) {
        return values.get(key);
    }

    public static void put(String key, String value) {
        values.put(key, value);
    }
}
