/*
 * Returns the saved config version from the settings file, or "" when none is saved.
 */
package com.xiaomi.onetrack.util;

/** The version of the upload-interval config in force, sent with each event. */
public class ConfigInfo {

    public String getInfo() {
        return PrefsStore.getConfigVersion();
    }
}
