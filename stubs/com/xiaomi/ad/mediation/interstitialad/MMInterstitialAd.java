package com.xiaomi.ad.mediation.interstitialad;

/** Stand-in for the mediation ad SDK's older interstitial (an ad service): only its destroy is called. */
public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
