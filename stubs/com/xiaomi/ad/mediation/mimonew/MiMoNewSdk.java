package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the mediation ad SDK's start (an ad service, outside code that can't be had): it answers on the main
 * thread, as the SDK does once its remote config is in; a start without an app id fails, as the SDK refuses one.
 */
public final class MiMoNewSdk {
    public static boolean initialized;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed(MMAdError.ERROR_NO_APP_ID);
                } else {
                    initialized = true;
                    listener.onSuccess();
                }
            }
        });
    }
}
