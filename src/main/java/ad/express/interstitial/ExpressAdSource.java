/*
 * Adapts the express interstitial to the BaseAdAdapter contract. loadAD creates an
 * ExpressInterstitial, stores it in ads under the record's key and starts loading; the listener
 * renders it once loaded, reports loaded once rendering succeeds, and removes it on any failure or
 * dismissal. openAD shows the stored ad on the host's activity, and closeAD removes and destroys
 * it. Every SDK event is forwarded to the matching AdInfo method, which posts the event to the
 * game.
 */
package ad.express.interstitial;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.BaseAdAdapter;
import ad.sdk.core.impl.listener.AdListener;
import ad.sdk.core.impl.params.AdParams;
import app.cache.config.SdkBridge;
import app.cache.params.SplashConfig;
import app.report.stats.AdStatsReporter;

/**
 * The express ad SDK as an ad source of the ad container (as AdManager2 loads one): each ad it loads is the
 * self-rendered interstitial ({@link ExpressInterstitial}), rendered once loaded and shown on the host's activity.
 */
public class ExpressAdSource extends BaseAdAdapter {
    /**
     * Keyed by AdInfo.getKey, the placement read as an int, so records with the same placement
     * share one entry and a later load replaces the earlier one.
     */
    public final Map<Integer, ExpressInterstitial> ads = new HashMap<>();

    @Override
    public String getName() {
        return ExpressAdSource.class.getSimpleName();
    }

    @Override
    public void checkAD(AdInfo adInfo) {
    }

    @Override
    public void loadAD(final AdInfo adInfo) {
        // the dialog's size in dp, by the game's orientation (0: landscape)
        boolean landscape = SplashConfig.getInstance().getOrientation() == 0;
        // For example, landscape gives a 400 by 300 dialog, and any other orientation gives 300 by
        // 400.
        AdParams params = new AdParams(adInfo.getPlacementId(), landscape ? 400 : 300, landscape ? 300 : 400);
        ExpressInterstitial ad = new ExpressInterstitial(SdkBridge.getSharedInstance().getApplication(), params, new AdListener() {
            @Override
            public void onAdLoadSuccess() {
                // Looks the ad up again instead of capturing it, so if closeAD or a failure has
                // removed it meanwhile, nothing is rendered.
                ExpressInterstitial loaded = ads.get(adInfo.getKey());
                if (loaded != null) {
                    loaded.renderAd();
                }
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                // Removed before reporting, so a later openAD finds nothing and reports an error
                // instead of showing a failed ad.
                ads.remove(adInfo.getKey());
                adInfo.reportLoadError("", "", code + "", message);
            }

            @Override
            public void onAdRenderSuccess(View view) {
                // Loaded is reported only after rendering, so the game sees the ad as ready once
                // its dialog exists.
                adInfo.notifyLoaded();
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                ads.remove(adInfo.getKey());
                adInfo.reportLoadError("", "", code + "", message);
            }

            @Override
            public void onAdExposure() {
                // Exposure both posts the shown event and hands the record to AdStatsReporter.
                adInfo.markShown();
                AdStatsReporter.reportAdInfo(adInfo);
            }

            @Override
            public void onAdClicked() {
                adInfo.markClicked();
            }

            @Override
            public void onAdDismissed() {
                ads.remove(adInfo.getKey());
                adInfo.markClosed();
            }
        });
        // Stored before loadAd, so a callback that arrives during the load can already find it.
        ads.put(adInfo.getKey(), ad);
        ad.loadAd();
    }

    @Override
    public void openAD(AdInfo adInfo, AdHost host) {
        ExpressInterstitial ad = ads.get(adInfo.getKey());
        // Both a missing ad and a host without an activity post an error event; the record's state
        // and status stay unchanged.
        if (ad == null || host.getActivity() == null) {
            adInfo.reportError("", "", "", "no ad loaded");
            return;
        }
        ad.showAd(host.getActivity(), null);
    }

    @Override
    public void closeAD(AdInfo adInfo) {
        // Releases only the SDK object; no event is posted here.
        ExpressInterstitial ad = ads.remove(adInfo.getKey());
        if (ad != null) {
            ad.destroy();
        }
    }
}
