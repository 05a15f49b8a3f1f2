package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

/** Stand-in for the ad SDK's newer interstitial templates' screen (outside code that can't be had): as the older one, with a video cover kept. */
public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap cover;

    public void a(Bitmap cover) {
        this.cover = cover;
    }
}
