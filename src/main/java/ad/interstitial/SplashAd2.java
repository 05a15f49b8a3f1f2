/*
 * Shows a splash ad through the MMAdSplash mediation SDK and keeps an AdInfo session informed of
 * what happens to it. startSplash and preloadSplash store the session in the shared instance and
 * call loadSplash, which finds an Activity, builds a FrameLayout container, fills an MMAdConfig
 * and starts the SDK load. The listener forwards click, show, skip, dismiss and error to the
 * session, or reports by placementId when no session is set. Skip, dismiss and error end in
 * closeAd, which records the impression, closes the session and removes the container.
 */
package ad.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;
import StringHelper.text.codec.StringUtil.Keys;
import ads.mediation.util.AppLog;
import ads.mediation.view.ViewRemover;
import app.cache.config.SdkBridge;
import app.cache.params.SplashConfig;
import app.report.stats.AdStatsReporter;

public class SplashAd2 {

    public FrameLayout container;

    public String placementId;

    /**
     * Set before each load so that listener callbacks reach it; when null, every callback falls
     * back to the static AdInfo.reportEvent with placementId.
     */
    public AdInfo adSession;

    public String logTag = Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 74);

    public static SplashAd2 instance;

    /**
     * Lazily created on first call, so all callers, Dispatcher included, share one set of fields
     * and a new load replaces the previous session and container.
     */
    public static SplashAd2 getInstance() {
        if (null == instance)
            instance = new SplashAd2();
        return instance;
    }

    public final void closeAd() {
        if (null != adSession) {
            AdManager2.getInstance3().recordAdImpression(adSession.getAdId());
            adSession.close();
        } else {
            // With no session there is nothing to close and no impression is recorded; only a
            // LOAD-source event is reported.
            AdInfo.reportEvent(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 124), AdInfo.Source.LOAD, placementId);
        }
        // Runs in both branches, so the splash view leaves the screen even without a session.
        ViewRemover.removeView(container);
    }

    public final void loadSplash(String code, AdHost adContainer) {
        // A host supplies its own activity; without one, the top activity from SdkBridge is used.
        Activity activity = (null == adContainer) ? SdkBridge.getSharedInstance().getTopActivity() : adContainer.getActivity();
        // No activity means no SDK object or view can be built, so the failure is reported and the
        // ad closed before anything is created.
        if (null == activity) {
            if (null != adSession) {
                adSession.trackEvent(Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 218), Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 1), "", "");
            } else {
                AdInfo.reportEvent(Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 207), AdInfo.Source.ERROR, placementId);
            }
            closeAd();
            return;
        }
        placementId = code;
        String msg = logTag + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 46) + placementId;
        AppLog.logDebugTagged(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 83), msg);
        MMAdSplash mmAdSplash = new MMAdSplash(activity, placementId);

        MMAdConfig mmAdConfig = new MMAdConfig();
        // Fixed request values handed to the SDK: a 1080 by 1920 image, deeplinks allowed and a
        // splash timeout of 6000.
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.splashAdTimeOut = 6000;

        mmAdConfig.setSplashActivity(activity);
        // A fresh container per load; closeAd later removes this one from its parent.
        container = new FrameLayout(activity);
        try {
            // With a host, the host places the container itself; otherwise a default view fills
            // the container (-1 is MATCH_PARENT) and the container is added full-size to the
            // manager's container.
            if (null != adContainer) {
                adContainer.handleViewAction(container, Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 27));
            } else {
                View defaultView = SplashConfig.getInstance().createDefaultView(SdkBridge.getSharedInstance().getCurrentActivity(), false);
                splashView = defaultView;
                if (null != defaultView)
                    container.addView(defaultView, new FrameLayout.LayoutParams(-1, -1));
                AdManager2.getInstance4().getContainer(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 56)).addView(container, new ViewGroup.LayoutParams(-1, -1));
            }
            // Inside the try, so if view setup throws, the config gets no container and the
            // default slogan colour, yet the load below still runs.
            mmAdConfig.setSplashContainer(container);
            // -1 as an Android colour int is 0xFFFFFFFF, opaque white.
            mmAdConfig.sloganColor = -1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String pair = logTag + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 59);
        AppLog.logDebugMessage(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 50), pair);
        mmAdSplash.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String pair = logTag + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 62);
                AppLog.logDebugMessage(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 225), pair);
                if (null != adSession) {
                    adSession.onClick();
                } else {
                    AdInfo.reportEvent(Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 161), AdInfo.Source.CLICK, placementId);
                }
            }

            @Override
            public void onAdDismissed() {
                String pair = logTag + Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 240);
                AppLog.logDebugMessage(Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 253), pair);
                // Dismiss and skip are handled the same way: mark the session skipped, then close.
                if (null != adSession)
                    adSession.skip();
                closeAd();
            }

            @Override
            public void onAdShow() {
                String pair = logTag + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 229);
                AppLog.logDebugMessage(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 228), pair);
                // Stats are reported before the null check, with whatever session is set.
                AdStatsReporter.reportAdInfo(adSession);
                if (null != adSession) {
                    adSession.markShown();
                    adSession.markExposed();
                } else {
                    AdInfo.reportEvent(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 2), AdInfo.Source.SHOW, placementId);
                    AdInfo.reportEvent(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 160), AdInfo.Source.SHOW_FALLBACK, placementId);
                }
            }

            @Override
            public void onAdSkip() {
                String pair = logTag + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 83);
                AppLog.logDebugMessage(Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 160), pair);
                if (null != adSession)
                    adSession.skip();
                closeAd();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String pair = logTag + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 99) + mmAdError.errorCode + Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 16) + mmAdError.externalErrorCode + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 80) + mmAdError.errorMessage;
                AppLog.logDebugMessage(Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 30), pair);
                if (null != adSession) {
                    // The numeric code goes in the third argument; the external code and message
                    // are joined into the fourth.
                    adSession.trackEvent(Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 129), "", String.valueOf(mmAdError.errorCode), Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 169) + mmAdError.externalErrorCode + Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 115) + mmAdError.errorMessage);
                } else {
                    AdInfo.reportEvent(Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 92), AdInfo.Source.ERROR, placementId);
                }
                closeAd();
            }
        });
    }

    public void startSplash(AdInfo adInfo, AdHost host) {
        // Stored first, because loadSplash and its callbacks read the field rather than a
        // parameter.
        adSession = adInfo;
        loadSplash(adInfo.getPlacementId(), host);
    }

    public void onAdReady(AdInfo adInfo) {
    }

    public void preloadSplash(AdInfo adInfo) {
        // A null host makes loadSplash use the top activity and mount the container itself, so
        // this also displays the splash rather than only fetching it.
        adSession = adInfo;
        loadSplash(adInfo.getPlacementId(), null);
    }

    /**
     * Assigned only when no host is given; with a host it keeps its earlier value.
     */
    public View splashView;

}
