package ad.sdk.core.express.base;

import android.view.View;

import ad.sdk.core.express.model.AdCloseInfo;

/** Stand-in for the express ad SDK's rendered-ad contract (outside code that can't be had): the listener of one rendered ad. */
public interface Dispatcher {
    void setInteractionListener(Callback callback);

    interface Callback {
        void onAdError(int code, String message);

        void onAdShow(View view, Object ad);

        void onAdClicked(View view, Object ad, int openType);

        void onAdDismiss(View view, Object ad);

        void onAdClose(View view, Object ad, boolean timeout, AdCloseInfo closeInfo, int reason);
    }
}
