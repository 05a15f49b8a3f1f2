package ad.interstitial;

import ad.container.AdHost;
import ad.container.AdInfo;

/**
 * The mediation SDK's feed (native) ads. The program calls no feed-ad API of the SDK, so a feed ad is answered as
 * not available: its load and its show fail back to the game.
 */
public class FeedAdController {

    public void updateAdSize() {
    }

    public void loadIfSupported(AdInfo adInfo) {
        adInfo.onLoadFailed("", "");
    }

    public void requestAd(AdInfo adInfo) {
    }

    public void onAdReady(AdInfo adInfo, AdHost adHost) {
        adInfo.onShowFailed("", "");
    }

    public void destroyAd(AdInfo adInfo) {
        adInfo.markClosed();
    }

    public void releaseAd(AdInfo adInfo) {
    }
}
