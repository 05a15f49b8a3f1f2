package com.qq.e.mediation.interfaces;

/** Stand-in for an ad SDK's mediation adapter base (an ad service, outside code that can't be had): what an ad network's adapter implements. */
public abstract class BaseNativeUnifiedAd {
    public abstract void loadData(int count);
}
