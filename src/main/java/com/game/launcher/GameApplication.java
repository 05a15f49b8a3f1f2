package com.game.launcher;

import android.app.Application;
import android.content.Context;

import ad.core.mediation.lifecycle.LifecycleImpl;
import ad.util.SdkContext;
import analytics.tracker.LifecycleBridge;
import app.analytics.api.AnalyticsServiceImpl;
import app.cache.config.SdkBootstrap;
import app.sdk.core.common.bridge.BridgeRegistry;

/** The app's Application: registers the app's modules, hands its start to the SDK bootstrap and runs the SDK's init tasks. */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // the app's modules, which SdkBootstrap hands the start-up and each activity's lifecycle to
        BridgeRegistry.moduleListener = new LifecycleImpl();
        BridgeRegistry.sdkListener = new LifecycleBridge();
        BridgeRegistry.reportListener = new AnalyticsServiceImpl();
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.initApplication(this);
        SdkContext.init(this);
    }
}
