package com.aff.plugin;

import android.app.Application;
import android.content.Context;

/** Base of an app start-up plug-in: set up at application start, then once more after it, and typed. */
public abstract class AppPlugin {

    public abstract void init(Application application, Context context);

    public abstract void initDelayed(Application application);

    public abstract int getType();
}
