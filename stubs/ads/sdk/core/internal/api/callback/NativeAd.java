package ads.sdk.core.internal.api.callback;

/** Stand-in for the bundled ad SDK's loaded native ad (outside code that can't be had). */
public interface NativeAd {
}
