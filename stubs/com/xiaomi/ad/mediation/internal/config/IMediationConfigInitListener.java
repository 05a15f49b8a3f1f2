package com.xiaomi.ad.mediation.internal.config;

/** Stand-in for the mediation ad SDK's start listener (an ad service, outside code that can't be had). */
public interface IMediationConfigInitListener {
    void onFailed(int error);

    void onSuccess();
}
