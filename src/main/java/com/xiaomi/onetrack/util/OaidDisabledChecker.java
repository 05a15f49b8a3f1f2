/*
 * Answers with ConfigGate's disabled flag, so ConfigGate.setDisabled turns OAID lookups off as
 * well.
 */
package com.xiaomi.onetrack.util;

/** OAID lookups are off while the engine is disabled ({@code OneTrack.setDisable}). */
public class OaidDisabledChecker {

    public static boolean isDisabled() {
        return ConfigGate.isDisabled();
    }
}
