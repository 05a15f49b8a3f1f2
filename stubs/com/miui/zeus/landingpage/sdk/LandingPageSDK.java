package com.miui.zeus.landingpage.sdk;

import android.app.Application;

/** Stand-in for the ad SDK's landing-page library (outside code that can't be had): holds its start and debug switch. */
public final class LandingPageSDK {
    public static Application application;
    public static boolean debugOn;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
