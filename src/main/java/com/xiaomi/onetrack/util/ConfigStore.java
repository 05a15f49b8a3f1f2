/*
 * Singleton created at class load. Every endpoint starts as "" and changes only through
 * updateConfig.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The analytics server's endpoints: event upload and key exchange ({@link #getUrl()}), per-event
 * config ({@link #getConfigUrl()}) and the upload-interval config ({@link #getCurrentKey()}).
 * The server's address is not in the code: each endpoint stays empty until the server's config
 * (or a setting of this machine) hands it in through {@link #updateConfig(JSONObject)}.
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();
    private volatile String url = "";
    private volatile String configUrl = "";
    private volatile String currentKey = "";

    public static ConfigStore getInstance() {
        return instance;
    }

    public void updateConfig(JSONObject config) {
        // optString falls back to the current value, so a config that omits a key keeps that
        // endpoint; {"url":"a"} changes url only. The three writes are separate, so a reader on
        // another thread may see the new url with the old others.
        url = config.optString("url", url);
        configUrl = config.optString("configUrl", configUrl);
        currentKey = config.optString("currentKey", currentKey);
    }

    public String getUrl() {
        return url;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getCurrentKey() {
        return currentKey;
    }
}
