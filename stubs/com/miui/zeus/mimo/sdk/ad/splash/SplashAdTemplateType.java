package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

import com.game.launcher.R;

/** Stand-in for the ad SDK's splash templates (outside code that can't be had): one plain layout a screen orientation. */
public enum SplashAdTemplateType {
    TEMPLATE_PORTRAIT(R.layout.splash_ad),
    TEMPLATE_LANDSCAPE(R.layout.splash_ad);

    public final int layoutId;

    SplashAdTemplateType(int layoutId) {
        this.layoutId = layoutId;
    }

    public static SplashAdTemplateType typeOf(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? TEMPLATE_LANDSCAPE : TEMPLATE_PORTRAIT;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
