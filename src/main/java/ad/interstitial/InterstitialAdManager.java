/*
 * Loads, shows and releases full-screen interstitial ads through the mediation SDK, keeping loaded
 * ads in adMap under AdInfo.getKey(). loadAd must run first: its success callback stores the ad,
 * and showInterstitial looks it up by the same key, reporting an error through AdInfo if none is
 * there. Showing attaches an interaction listener that reports clicks, shows and closes back to
 * AdInfo, then calls showAd after a delay. The needsReload field links the show and close
 * callbacks, and a close or render failure removes the ad from adMap and destroys it.
 */
package ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;
import ads.mediation.util.AppLog;
import ads.mediation.util.DelayedTaskRunner;
import app.cache.config.SdkBridge;
import app.cache.params.SplashConfig;
import app.report.stats.AdStatsReporter;
import StringHelper.text.codec.PrimaryStringDecoder;
import StringHelper.text.codec.SecondaryStringDecoder;

public class InterstitialAdManager {

    // Set once the ad has been shown; closing it afterwards triggers a reload.
    public boolean needsReload;
    /**
     * Filled only by the load callback and emptied on close, render failure or removeAd; a second
     * load under the same key replaces the entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> adMap = new SparseArray<>();

    /**
     * Ignores its arguments and returns true for every input.
     */
    public boolean isSupported(String... args) {
        return true; // Interstitial always supported
    }

    /**
     * Needs a prior successful loadAd for the same key; otherwise it reports an error and returns
     * without showing anything.
     */
    public void showInterstitial(AdInfo adInfo, AdHost host) {

        AppLog.logDebugMessage(
                SecondaryStringDecoder.decode(new byte[]{}, 236),
                PrimaryStringDecoder.decode(new byte[]{}, 39) + adInfo.getKey()
        );

        // 1. Lookup ad
        MMFullScreenInterstitialAd interstitialAd = adMap.get(adInfo.getKey());

        // 2. Activity missing case
        if (host.getActivity() == null) {
            AppLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 133), PrimaryStringDecoder.decode(new byte[]{}, 10));

            // Without an activity there is nothing to show the ad in, so the error is reported and
            // the method ends before the ad is touched.
            adInfo.reportError(
                    SecondaryStringDecoder.decode(new byte[]{}, 249),
                    SecondaryStringDecoder.decode(new byte[]{}, 11), "", ""
            );
            return;
        }

        // 3. Ad missing or activity not ready
        if (interstitialAd == null || host.getActivity() == null) {
            AppLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 244), SecondaryStringDecoder.decode(new byte[]{}, 127));
            adInfo.reportError(
                    PrimaryStringDecoder.decode(new byte[]{}, 184), PrimaryStringDecoder.decode(new byte[]{}, 139), ""
                    , ""
            );
            return;
        }

        // 4. Attach the interaction listener and show the ad
        needsReload = false;

        // needsReload is cleared just before this listener is attached; onAdShown sets it and
        // onAdClosed reads it.
        interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd interstitial) {
                AppLog.logDebugMessage(PrimaryStringDecoder.decode(new byte[]{}, 152), PrimaryStringDecoder.decode(new byte[]{}, 164));
                adInfo.markClicked();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd interstitialAd) {
                AppLog.logDebugMessage(PrimaryStringDecoder.decode(new byte[]{}, 112), PrimaryStringDecoder.decode(new byte[]{}, 184));
                // Only an ad that reached onAdShown asks AdInfo to reload when closed; one closed
                // before being shown does not.
                if (needsReload) {
                    adInfo.reload();
                }
                adInfo.markClosed();
                // With the entry gone, a later showInterstitial for this key hits the missing-ad
                // error until loadAd runs again.
                adMap.remove(adInfo.getKey());
                interstitialAd.onDestroy();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd interstitialAd) {
                AppLog.logDebugMessage(PrimaryStringDecoder.decode(new byte[]{}, 26), PrimaryStringDecoder.decode(new byte[]{}, 130) + adInfo.getKey());
                needsReload = true;
                adInfo.markShown();
                AdStatsReporter.reportAdInfo(adInfo);
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd interstitialAd) {
                AppLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 142), SecondaryStringDecoder.decode(new byte[]{}, 249));
            }

            // 渲染失败
            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errCode, String errMsg) {
                AppLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 216), SecondaryStringDecoder.decode(new byte[]{}, 112) + errCode + SecondaryStringDecoder.decode(new byte[]{}, 105) + errMsg);
                // A render failure is reported with the SDK's code and message, then handled like
                // a close: removed from the map and destroyed, but never reloaded.
                adInfo.reportError(SecondaryStringDecoder.decode(new byte[]{}, 207), "", errCode + "", errMsg);
                adMap.remove(adInfo.getKey());
                mmFullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd interstitialAd) {
                AppLog.logDebugMessage(PrimaryStringDecoder.decode(new byte[]{}, 73), PrimaryStringDecoder.decode(new byte[]{}, 64));
            }

        });

        // The ad is shown 500 ms later, after the listener is in place; the activity is read again
        // when the task runs rather than captured now.
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.showAd(host.getActivity());
            }
        }, 500);


    }

    /**
     * Marks the ad closed, destroys the stored ad if there is one and records an impression for
     * the slot, but leaves the entry in adMap. A null adInfo is ignored.
     */
    public void releaseAd(AdInfo adInfo) {
        if (adInfo == null) return;
        adInfo.markClosed();
        MMFullScreenInterstitialAd ad = adMap.get(adInfo.getKey());
        if (ad != null) {
            ad.onDestroy();
        }
        AdManager2.getInstance().recordAdImpression(adInfo.getSlotId());
    }


    public void removeAd(AdInfo adInfo) {
        // Any exception, including the one from onDestroy when nothing is stored under the key, is
        // caught and ignored, so this call never throws.
        try {
            int key = adInfo.getKey();
            MMFullScreenInterstitialAd ad = adMap.get(key);
            adMap.remove(key);
            ad.onDestroy();
        } catch (Exception ignored) {
        }
    }

    public void loadAd(final AdInfo adInfo) {
        AppLog.logDebugMessage(PrimaryStringDecoder.decode(new byte[]{}, 225), SecondaryStringDecoder.decode(new byte[]{}, 68) + adInfo.getKey());
        // The SDK config needs the top activity; without one the error is reported and no request
        // is made.
        Activity topActivity = SdkBridge.getSharedInstance().getTopActivity();
        if (topActivity == null) {
            AppLog.logDebugTagged(PrimaryStringDecoder.decode(new byte[]{}, 113), SecondaryStringDecoder.decode(new byte[]{}, 168));
            adInfo.reportError(PrimaryStringDecoder.decode(new byte[]{}, 174), PrimaryStringDecoder.decode(new byte[]{}, 76), "", "");
            return;
        }

        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;
        mAdConfig.setInsertActivity(topActivity);
        // Orientation 0 selects landscape, 1920 wide by 1080 high for both image and view; any
        // other value swaps these to portrait, 1080 by 1920.
        boolean isPlaceHorizontal = SplashConfig.getInstance().getOrientation() == 0;
        if (isPlaceHorizontal) {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
            mAdConfig.viewWidth = 1920;
            mAdConfig.viewHeight = 1080;
        } else {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
        }
        MMAdFullScreenInterstitial fullScreenInterstitialAd = new MMAdFullScreenInterstitial(SdkBridge.getSharedInstance().getApplication(), adInfo.getPlacementId());
        fullScreenInterstitialAd.onCreate();

        fullScreenInterstitialAd.load(mAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                // Load failures go to reportLoadError with the SDK error code and a message built
                // from the external code and error text; nothing is stored in adMap.
                AppLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 252), SecondaryStringDecoder.decode(new byte[]{}, 32) + error.errorCode + PrimaryStringDecoder.decode(new byte[]{}, 227) + error.toString() + PrimaryStringDecoder.decode(new byte[]{}, 71) + error.errorMessage);
                adInfo.reportLoadError(SecondaryStringDecoder.decode(new byte[]{}, 185), "", error.errorCode + "", SecondaryStringDecoder.decode(new byte[]{}, 5) + error.externalErrorCode + SecondaryStringDecoder.decode(new byte[]{}, 28) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                AppLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 205), SecondaryStringDecoder.decode(new byte[]{}, 175) + adInfo.getKey());
                // Storing the ad under the AdInfo key is what lets showInterstitial find it;
                // markLoaded runs before notifyLoaded, so the loaded state is already set when the
                // load is announced.
                adMap.put(adInfo.getKey(), ad);
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }
        });
    }
}
