/*
 * Static helpers that send named events to the AnalyticsDispatcher singleton, using the
 * Application held by SdkBridge as context. trackEventWithParams adds four remote-config values
 * for one particular event name and sends every other name bare. trackEventObjects turns Object
 * values into strings for the dispatcher and also passes the original map to OneTrackHelper, while
 * trackEvent forwards a String map as is. Each method catches Throwable and only prints its stack
 * trace, so no failure reaches the caller.
 */
package com.galriren;

import android.text.TextUtils;

import com.talmetec.AnalyticsDispatcher;
import com.config.RemoteConfig;
import com.xiaomi.ad.common.onetrack.OneTrackHelper;

import app.cache.config.SdkBridge;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

final public class EventReporter {
    /**
     * Only the initializer assigns it, so it stays false; checkInitialized is its only reader.
     */
    static private boolean initialized = false;

    private EventReporter() {
    }

    // Reads the flag without acting on it.
    public static void checkInitialized() {
        boolean value = initialized;
    }

    public static void trackEventWithParams(String event) {
        try {
            // One specific event is sent with extra config values attached.
            if (TextUtils.equals(event, StringDecoder2.decodeString(new byte[]{}, 96))) {
                // Each entry pairs a decoded key with the remote-config text looked up under
                // another decoded key.
                HashMap<String, String> values = new HashMap<String, String>();
                try {
                    values.put(StringDecoder.decodeString(new byte[]{}, 173), RemoteConfig.getConfigText(StringDecoder.decodeString(new byte[]{}, 214)));
                    values.put(StringDecoder.decodeString(new byte[]{}, 9), RemoteConfig.getConfigText(StringDecoder.decodeString(new byte[]{}, 234)));
                    values.put(StringDecoder2.decodeString(new byte[]{}, 142), RemoteConfig.getConfigText(StringDecoder2.decodeString(new byte[]{}, 35)));
                    values.put(StringDecoder2.decodeString(new byte[]{}, 189), RemoteConfig.getConfigText(StringDecoder.decodeString(new byte[]{}, 49)));
                    AnalyticsDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), event, values);
                } catch (Throwable ignore) {
                    // A failure while reading config drops the whole event, because the dispatch
                    // call sits inside this same try.
                    ignore.printStackTrace();
                }
            } else {
                AnalyticsDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), event);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void trackEventObjects(String event, Map<String, Object> keyValues) {
        try {
            HashMap<String, String> values = new HashMap<String, String>();
            if (keyValues != null) {
                for (String key : keyValues.keySet()) {
                    // Concatenation turns each value into text, so a null value becomes the string
                    // "null" rather than being left out.
                    values.put(key, "" + keyValues.get(key));
                }
            }
            AnalyticsDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), event, values);
            // OneTrackHelper gets the original map, which may be null, while the dispatcher always
            // gets a non-null String map. If the dispatcher throws, this call is skipped.
            OneTrackHelper.getInstance().trackEvent(event, keyValues);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void trackEvent(String event, HashMap<String, String> values) {
        try {
            AnalyticsDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), event, values);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }
}
