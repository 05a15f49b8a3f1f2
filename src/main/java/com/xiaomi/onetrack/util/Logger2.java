/*
 * Static logger in which debug and info calls check debugMode on every call, while the warn and
 * error paths always reach Log. The aliases log, d, i, logWarn, e, logError and logException only
 * forward, so all behaviour lives in debug, info, warn and error.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The event engine's log. Debug and info lines go to logcat only while debug mode is on
 * ({@code OneTrack.setDebugMode}); warnings and errors always do.
 */
public class Logger2 {
    /**
     * setDebugMode writes all five flags together. Within this class, only debugMode decides
     * whether debug and info lines print.
     */
    public static volatile boolean debugMode = false;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean DEBUG = false;
    public static volatile boolean enabled = false;
    public static volatile boolean debug = false;

    /**
     * Not synchronized: each volatile write is seen at once, but a reader on another thread may
     * catch some flags switched and others not yet.
     */
    public static void setDebugMode(boolean on) {
        debugMode = on;
        debugEnabled = on;
        DEBUG = on;
        enabled = on;
        debug = on;
    }

    /**
     * Returns the name unchanged; format does the same.
     */
    public static String makeTag(String name) {
        return name;
    }

    public static String format(String name) {
        return name;
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugMode) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg, Throwable th) {
        if (debugMode) {
            Log.i(tag, String.valueOf(msg), th);
        }
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable th) {
        Log.w(tag, String.valueOf(msg), th);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable th) {
        error(tag, msg, th);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable th) {
        Log.e(tag, String.valueOf(msg), th);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable th) {
        error(tag, msg, th);
    }

    public static void logException(String tag, String msg, Throwable th) {
        error(tag, msg, th);
    }
}
