/*
 * Keeps three volatile switches that any thread may set, read together by isBlocked. It also
 * answers device and locale questions straight from Build, Locale, TimeZone and the app's
 * Configuration. Nothing is cached: each getter reads the platform value again on every call.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContext;

import device.oaid.IdentifierReflector;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The event engine's switches and device facts. {@link #isBlocked(String)} is the one gate every
 * network job asks: it is closed while the engine is disabled, network access is off or the
 * privacy policy is not accepted.
 */
public class ConfigGate {
    /**
     * All three start false, so isBlocked stays true until setNetworkAccess(true) and
     * setPrivacyAccepted(true) have both run and the engine is not disabled.
     */
    private static volatile boolean disabled = false;
    private static volatile boolean networkAccess = false;
    private static volatile boolean privacyAccepted = false;

    public static void setDisabled(boolean off) {
        disabled = off;
    }

    public static void setNetworkAccess(boolean enable) {
        networkAccess = enable;
    }

    public static void setPrivacyAccepted(boolean accepted) {
        privacyAccepted = accepted;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isBlocked(String job) {
        // Example: disabled=false, networkAccess=true, privacyAccepted=false gives true; only
        // false, true, true opens the gate. The three reads are separate, so a setter on another
        // thread may be seen half applied.
        boolean blocked = disabled || !networkAccess || !privacyAccepted;
        if (blocked) {
            // The reason goes to the debug log, which prints only while debug mode is on. The job
            // name serves as the log tag.
            Logger2.debug(job, "blocked: disabled=" + disabled + " network=" + networkAccess + " privacy=" + privacyAccepted);
        }
        return blocked;
    }

    // The region comes from the device's locale; this app sets no override.
    public static boolean hasRegionOverride() {
        return false;
    }

    /**
     * Same answer as isInternational.
     */
    public static boolean isInternationalRegion() {
        return isInternational();
    }

    public static boolean isInternational() {
        Configuration configuration = AppContext.getConfiguration();
        // False until AppContext holds a configuration.
        return configuration != null && configuration.isInternational();
    }

    public static boolean isMiui() {
        return IdentifierReflector.isSupported();
    }

    public static String getRegion() {
        // Country code of the default locale, which is "" when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.DEVICE;
    }

    /**
     * Same value as getIncrementalVersion. Likewise, getAndroidVersion and getOsVersion return the
     * same field.
     */
    public static String getVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildVersion() {
        return Build.DISPLAY;
    }

    public static String getIncrementalVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
