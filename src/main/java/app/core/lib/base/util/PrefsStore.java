/*
 * Static wrappers that pass every key to PreferenceStore with the same fixed first argument, so
 * all these entries share one key space. A value is found again only through a wrapper or a direct
 * call that passes that same argument.
 */
package app.core.lib.base.util;

import ads.mediation.util.PreferenceStore;

/** ConfigStore's saved values: PreferenceStore's entries with no prefix. */
public class PrefsStore {

    public static void putString(String key, String value) {
        PreferenceStore.putString("", key, value);
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceStore.getString("", key, defaultValue);
    }

    public static void putInt(String key, int value) {
        PreferenceStore.putInt("", key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return PreferenceStore.getInt("", key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceStore.getBoolean("", key, defaultValue);
    }
}
