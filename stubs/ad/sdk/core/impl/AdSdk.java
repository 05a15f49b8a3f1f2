package ad.sdk.core.impl;

import ad.sdk.core.impl.custom.CustomController;

/**
 * Stand-in for the express ad SDK's start (an ad service, outside code that can't be had): the app id and the
 * host's privacy controller that its start keeps; nothing starts it in this app, so both stay unset.
 */
public final class AdSdk {
    public static String appId;
    public static CustomController customController;

    public static String getAppId() {
        return appId;
    }

    public static CustomController getCustomController() {
        return customController;
    }
}
