package ads.sdk.core.internal.data;

/** Stand-in for the bundled ad SDK's gateway settings (outside code that can't be had): the gateway URL, unset until the SDK is configured, and the timeout. */
public class AdConfig {

    public String url;
    public long timeout = 5000;

    public long getTimeout() {
        return timeout;
    }
}
