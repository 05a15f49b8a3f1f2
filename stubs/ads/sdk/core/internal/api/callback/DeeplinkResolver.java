package ads.sdk.core.internal.api.callback;

import ads.sdk.core.internal.slot.error.AdErrorFactory;

/** Stand-in for the bundled ad SDK's native-ad load listener (outside code that can't be had). */
public interface DeeplinkResolver {

    void nativeAdDidLoad(NativeAd nativeAd);

    void nativeAdDidFail(NativeAd nativeAd, AdErrorFactory.AdError error);
}
