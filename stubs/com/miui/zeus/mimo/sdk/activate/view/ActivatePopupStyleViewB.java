package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;

/** Stand-in for the ad SDK's banner-style popup view (outside code that can't be had): the dialog view with the app icon's url. */
public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
}
