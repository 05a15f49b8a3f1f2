package ads.sdk.core.internal.config;

import ads.sdk.core.internal.data.AdConfig;

/** Stand-in for the bundled ad SDK's gateway configuration (outside code that can't be had). */
public final class AdUrlBuilder {

    public static final AdConfig CONFIG = new AdConfig();

    public static AdConfig getConfig() {
        return CONFIG;
    }

    public static String getBaseUrl() {
        return CONFIG.url;
    }
}
