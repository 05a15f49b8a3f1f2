package ad.interstitial;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager;

public class Dispatcher {

    public boolean isAllowed(String... args) {
        return true;
    }

    public void startLoad(AdInfo adInfo, AdHost parameter) {
        SplashAd2.getInstance().startSplash(adInfo, parameter);
    }

    public void preload(AdInfo adInfo) {
        SplashAd2.getInstance().preloadSplash(adInfo);
    }

    public void onReady(AdInfo adInfo) {
        SplashAd2.getInstance().onAdReady(adInfo);
    }

    public void onFinish(AdInfo adInfo) {
        if (null != adInfo) {
            adInfo.close();
            AdManager.getInstance3().recordAdImpression(adInfo.getAdId());
        }
    }

    public void onDismiss(AdInfo adInfo) {
        adInfo.dismiss();
    }
}
