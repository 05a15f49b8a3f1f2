package com.game.launcher;

import android.app.Application;
import android.content.Context;

import ad.core.mediation.lifecycle.LifecycleImpl;
import app.cache.config.SdkBootstrap;
import app.sdk.core.common.bridge.BridgeRegistry;

/** The app's Application: hands its start to the SDK bootstrap. */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // the ad container follows the app's start-up and its activities as a module
        BridgeRegistry.moduleListener = new LifecycleImpl();
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.initApplication(this);
    }
}
