package ad.sdk.core.impl.listener;

import android.view.View;

/** Stand-in for the express ad SDK's ad listener (outside code that can't be had): what the host is told of one ad. */
public interface AdListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String message);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String message);

    void onAdExposure();

    void onAdClicked();

    void onAdDismissed();
}
