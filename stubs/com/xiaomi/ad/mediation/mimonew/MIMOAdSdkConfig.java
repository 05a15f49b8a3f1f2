package com.xiaomi.ad.mediation.mimonew;

/** Stand-in for the mediation ad SDK's start settings (an ad service, outside code that can't be had). */
public final class MIMOAdSdkConfig {
    public boolean debug;
    public boolean staging;

    public static final class Builder {
        private final MIMOAdSdkConfig config = new MIMOAdSdkConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setStaging(boolean staging) {
            config.staging = staging;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return config;
        }
    }
}
