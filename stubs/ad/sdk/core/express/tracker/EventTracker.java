package ad.sdk.core.express.tracker;

import android.view.View;

import ad.sdk.core.express.model.AdCloseInfo;

/**
 * Stand-in for the express ad SDK's on-screen tracker (outside code that can't be had): keeps the shown ad's view and
 * callback from register until stop; it closes nothing by itself.
 */
public class EventTracker {
    public String adId;
    public View view;
    public TrackCallback callback;

    public void register(String adId, int adType, View view, TrackCallback callback) {
        this.adId = adId;
        this.view = view;
        this.callback = callback;
    }

    public void stop() {
        view = null;
        callback = null;
    }

    public interface TrackCallback {
        void onClosed(long finishTime, AdCloseInfo closeInfo, int reason);

        void onCanceled(AdCloseInfo closeInfo);

        void onSkipped(AdCloseInfo closeInfo);
    }
}
