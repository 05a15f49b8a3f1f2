/*
 * Reads remote configuration entries through a native method, falling back to SdkBridge when that
 * native method has no loaded implementation, and never returns null. fetchConfig is the single
 * read path: fetchConfigJson and getConfigValue call it with fixed keys, and getConfigText and
 * getValue only delegate. Reads made before AppConfig reports init done return empty text, so
 * initSdk should run first. One static listener can be registered and is fired on demand by
 * notifyListener.
 */
package com.config;

import android.text.TextUtils;

import com.bridge.SdkBridge;

import ads.mediation.util.AppLog;
import core.platform.common.config.state.AppConfig;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置。如果SDK初始化之前调用，数据会是空的。
 */ 
public final class RemoteConfig {

    /**
     * Only one listener is held; setListener replaces any earlier one, and passing null clears it.
     */
    private static ConfigListener listener;

    private RemoteConfig() {
    }

    public static void initSdk() {
        SdkBridge.init();
    }

    public static String fetchConfig(String key) {
        String tag = StringDecoder2.decode(new byte[]{}, 126) + key;
        AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 7), tag);
        // Before init completes, neither the native side nor the bridge is queried, so callers get
        // an empty string.
        if (!AppConfig.getSharedInstance().isInitDone()) {
            return "";
        } else {
            // 配置值由本地方法读取
            String config;
            // UnsatisfiedLinkError is raised when the native method has no loaded implementation,
            // and SdkBridge then supplies the value instead.
            try {
                config = RpyCqrbTgWfQrMYjlqww(key);
            } catch (UnsatisfiedLinkError noLibrary) {
                config = SdkBridge.config(key);
            }
            String msg = StringDecoder2.decode(new byte[]{}, 21) + key + ByteStringDecoder.decode(new byte[]{}, 215) + config;
            AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 55), msg);
            // Either source may give null, which becomes an empty string so callers can test the
            // result with isEmpty alone.
            if (config == null){
                return "";
            } else {
                return config;
            }
        }
    }

    public static native String RpyCqrbTgWfQrMYjlqww(String key);

    public static String fetchConfigJson() {
        return fetchConfig(ByteStringDecoder.decode(new byte[]{}, 248));
    }

    public static String getConfigValue(String key) {
        // The whole config JSON is read under a fixed key and parsed again on every call; no
        // parsed copy is kept.
        String jsonStr = fetchConfig(ByteStringDecoder.decode(new byte[]{}, 147));

        String result = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jo = new JSONObject(jsonStr);
                if (jo.has(key)) {
                    // String.valueOf turns numbers, booleans and nested objects into text, so a
                    // stored 5 comes back as "5".
                    result = String.valueOf(jo.get(key));
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the result stays empty.
                e.printStackTrace();
            }
        }

        String tip = ByteStringDecoder.decode(new byte[]{}, 27) + key + StringDecoder2.decode(new byte[]{}, 183) + result;
        AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 57), tip);

        return result;
    }

    /** The text of one config entry, as the native core holds it. */
    public static String getConfigText(String key) {
        return fetchConfig(key);
    }

    /** One value of the config JSON. */
    public static String getValue(String key) {
        return getConfigValue(key);
    }

    public static void setListener(ConfigListener l) {
        listener = l;
    }

    public static void notifyListener() {
        // Reading the field once means the null check and the call use the same listener even if
        // setListener runs in between.
        ConfigListener l = listener;
        if (l != null) {
            l.onConfigReady();
        }
    }

    public interface ConfigListener {
        void onConfigReady();
    }
}
