/*
 * Holds the process-wide Context and Configuration in static volatile fields that the other engine
 * classes read. init must run first: until then getContext returns null and getAppId returns "".
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

import com.xiaomi.onetrack.Configuration;

/** The application context and configuration the event engine was created with. */
public class AppContext {
    private static volatile Context context;
    private static volatile Configuration configuration;

    /**
     * A null config leaves any earlier configuration in place, while the context is still updated.
     */
    public static void init(Context ctx, Configuration config) {
        init(ctx);
        if (config != null) {
            configuration = config;
        }
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            // Keeps the application context when there is one, so the stored reference is not tied
            // to an activity's life.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the same field as getContext.
     */
    public static Context getAppContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        // Any failure, including a null context before init or a package that is not found, yields
        // "".
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppId() {
        return configuration == null ? "" : configuration.getAppId();
    }

    /** The app's own mark on upload requests: its package. */
    public static String getHeaderValue() {
        return getPackageName();
    }
}
