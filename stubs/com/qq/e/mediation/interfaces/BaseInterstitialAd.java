package com.qq.e.mediation.interfaces;

/** Stand-in for an ad SDK's mediation adapter base (an ad service, outside code that can't be had): what an ad network's adapter implements. */
public abstract class BaseInterstitialAd {
    public abstract void loadAd();

    public abstract void loadFullScreenAD();

    public abstract void show();

    public abstract void show(android.app.Activity activity);

    public abstract void showAsPopupWindow();

    public abstract void showAsPopupWindow(android.app.Activity activity);

    public abstract void showFullScreenAD(android.app.Activity activity);
}
