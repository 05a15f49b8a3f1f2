/*
 * Holds a single shared instance that reads string settings from the SplashConfig singleton, and
 * lets callers supply a default when a setting is null or empty.
 */
package sdk.core.common.config.remote;

import android.text.TextUtils;

import app.cache.params.SplashConfig;

/** Key/value settings of the app, read from its start-up configuration. */
public class ConfigSource {
    private static final ConfigSource instance = new ConfigSource();

    public static ConfigSource getInstance() {
        return instance;
    }

    public String getValue(String key) {
        return SplashConfig.getInstance().getValue(key);
    }

    public String getValueOrDefault(String key, String defaultValue) {
        String value = getValue(key);
        // TextUtils.isEmpty treats both null and a zero-length value as missing.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
