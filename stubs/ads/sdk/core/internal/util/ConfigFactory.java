package ads.sdk.core.internal.util;

import ads.sdk.core.internal.net.NetConfig;

/** Stand-in for the bundled ad SDK's network-config factory (outside code that can't be had). */
public final class ConfigFactory {

    public static NetConfig create() {
        return new NetConfig();
    }
}
