/*
 * Keeps interstitial ad objects in a SparseArray keyed by the AdInfo ad id and tears them down on
 * request. hasPermissions ignores its arguments and always returns true.
 */
package ad.interstitial;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.container.AdInfo;

public class InterstitialAdManager2 {
    public SparseArray<MMInterstitialAd> interstitialAds = new SparseArray<>();

    public boolean hasPermissions(String... permissions) {
        return true;
    }

    /**
     * Removes the entry and then destroys the ad. If no ad is stored, get returns null and the
     * onDestroy call throws; the catch swallows that exception.
     */
    public void destroyAd(AdInfo info) {
        try {
            int adId = info.getAdId();
            MMInterstitialAd ad = this.interstitialAds.get(adId);
            this.interstitialAds.remove(adId);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }
}
