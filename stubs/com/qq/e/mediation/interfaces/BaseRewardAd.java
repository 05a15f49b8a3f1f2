package com.qq.e.mediation.interfaces;

/** Stand-in for an ad SDK's mediation adapter base (an ad service, outside code that can't be had): what an ad network's adapter implements. */
public abstract class BaseRewardAd {
    public abstract void loadAD();

    public abstract void showAD();

    public abstract void showAD(android.app.Activity activity);
}
