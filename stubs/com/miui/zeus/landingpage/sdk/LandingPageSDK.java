package com.miui.zeus.landingpage.sdk;

import android.app.Application;
import android.content.IntentFilter;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import app.download3.DownloadReceiver;
import app.intent.launch.AppContext;

/**
 * Stand-in for the ad SDK's landing-page library (outside code that can't be had): holds its start and debug switch;
 * its start hands the app's context to the library's launcher (app/intent/launch) and registers its download relay.
 */
public final class LandingPageSDK {
    public static Application application;
    public static boolean debugOn;
    public static DownloadReceiver downloadReceiver;

    public static void init(Application app) {
        application = app;
        AppContext.appContext = app;
        downloadReceiver = new DownloadReceiver();
        app.registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, 131)));
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
