package com.game.launcher;

import android.app.Application;
import android.content.Context;

import ad.util.SdkContext;
import app.cache.config.SdkBootstrap;

/** The app's Application: hands its start to the SDK bootstrap and runs the SDK's init tasks. */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.initApplication(this);
        SdkContext.init(this);
    }
}
