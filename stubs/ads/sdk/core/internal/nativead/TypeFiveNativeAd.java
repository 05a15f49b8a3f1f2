package ads.sdk.core.internal.nativead;

import ads.sdk.core.internal.api.callback.NativeAd;
import ads.sdk.core.internal.data.AdResponse;
import ads.sdk.core.internal.slot.AdShower;

/** Stand-in for one of the bundled ad SDK's native-ad formats (outside code that can't be had): the loaded ad. */
public class TypeFiveNativeAd implements NativeAd {

    public final AdResponse response;
    public final AdShower slot;
    public final String requestId;

    public TypeFiveNativeAd(AdResponse response, AdShower slot, String requestId) {
        this.response = response;
        this.slot = slot;
        this.requestId = requestId;
    }
}
