package ad.interstitial;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;

public class Dispatcher {

    public boolean isAllowed(String... args) {
        return true;
    }

    // the SDK loads a splash as it shows it: a load request has nothing to fetch, the splash is ready to open
    public void loadAd(AdInfo adInfo) {
        adInfo.markLoaded();
    }

    public void startLoad(AdInfo adInfo, AdHost host) {
        SplashAd2.getInstance().startSplash(adInfo, host);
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
            AdManager2.getInstance3().recordAdImpression(adInfo.getAdId());
        }
    }

    public void onDismiss(AdInfo adInfo) {
        adInfo.dismiss();
    }
}
