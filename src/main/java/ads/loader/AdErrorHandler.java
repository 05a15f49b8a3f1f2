/*
 * The loader contract. Native loads report through a DeeplinkResolver. Express loads report
 * through ExpressListener, which receives either an error code and message or the response
 * together with its request.
 */
package ads.loader;

import android.content.Context;

import ads.sdk.core.internal.api.callback.DeeplinkResolver;
import ads.sdk.core.internal.data.AdResponse;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.slot.AdShower;
import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;

public interface AdErrorHandler {

    void loadNativeAd(Context context, AdShower jadSlot, DeeplinkResolver listener, String requestId, AdTypeEnum adTypeEnum);

    void loadExpressAd(Context context, AdRequest request, ExpressListener listener, AdTypeEnum adTypeEnum);

    interface ExpressListener {
        void onError(int code, String message);

        void onLoaded(AdResponse response, AdRequest request);
    }
}
