/*
 * Wraps one private SharedPreferences file. All values are strings except the expire, ids-config
 * and last-event times, which are longs. Missing strings read as "" and missing longs as 0, so
 * callers test for empty rather than null.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

/** The event engine's settings file: interval config, wrapped upload keys, local store key. */
public class PrefsStore {
    private static final String FILE = "onetrack_prefs";

    /**
     * Looked up through AppContext on every call, so AppContext.init must have run; before it the
     * context is null and this throws.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background. A
        // following get sees the value before the write lands, but a crash right after can lose
        // it.
        prefs().edit().putString(key, value).apply();
    }

    public static String getConfigJson() {
        return get("config_json");
    }

    public static void setConfigJson(String json) {
        put("config_json", json);
    }

    public static String getConfigVersion() {
        return get("config_version");
    }

    public static void setConfigVersion(String version) {
        put("config_version", version);
    }

    public static long getConfigExpireTime() {
        // 0 means no expiry has been saved yet.
        return prefs().getLong("config_expire_time", 0L);
    }

    public static void setConfigExpireTime(long time) {
        prefs().edit().putLong("config_expire_time", time).apply();
    }

    public static String getConfigString() {
        return get("ids_config");
    }

    public static void putConfigString(String value) {
        put("ids_config", value);
    }

    public static void putTimestamp(long time) {
        prefs().edit().putLong("ids_config_time", time).apply();
    }

    public static String getAppIds() {
        return get("app_ids");
    }

    public static String getExtraAccessKey() {
        return get("extra_access_key");
    }

    public static String getStoredData() {
        return get("stored_data");
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong("last_event_time", time).apply();
    }

    public static String getStoreKey() {
        return get("store_key");
    }

    public static void setStoreKey(String key) {
        put("store_key", key);
    }

    public static String getUuid() {
        return get("uuid");
    }

    public static void setUuid(String uuid) {
        put("uuid", uuid);
    }
}
