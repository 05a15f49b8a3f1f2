package ads.sdk.core.internal.net;

/** Stand-in for the bundled ad SDK's network settings (outside code that can't be had). */
public class NetConfig {
}
