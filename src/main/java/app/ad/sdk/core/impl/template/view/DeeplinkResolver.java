/*
 * Loads an ad's H5 template into a WebTemplateView inside a caller's container, and reports show,
 * click, close and render-failure events to a monitor tracker, an analytics reporter and the
 * caller's listener. render stores the ad, container and listener in fields, then does the view
 * work on the UI thread. The callback from createCallback later reads those same fields, so render
 * must run before any template event arrives. Clicks count only after the click tracker allows
 * them. release frees the click tracker's install receiver and empties the container.
 */
package app.ad.sdk.core.impl.template.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.common.ActivityHolder;
import app.common.AdInfoCache;
import app.monitor.MonitorTracker;
import adsdk.internal.core.common.base.click.AdEventTracker;
import app.template.web.WebTemplateView;

import analytics.tracking.AnalyticsReporter;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.util.ActivityUtils;
import ad.util.Logger2;
import ad.util.SdkContext;
import ad.util.ThreadUtils;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * Renders an H5 template ad into a container and reports its events.
 */
public class DeeplinkResolver {

    /**
     * Decides whether a click area may count and handles the click itself. The constructor builds
     * it around the same monitor tracker.
     */
    public AdEventTracker<BaseAdInfo> clickTracker;

    public BaseAdInfo adInfo;

    public ViewGroup container;

    public WebTemplateView templateView;

    public TemplateAd.TemplateAdInteractionListener adListener;

    public MonitorTracker<BaseAdInfo> monitorTracker;

    /**
     * Wall-clock milliseconds when render began, sent to analytics with both the show report and
     * the render-failure report.
     */
    public long startTime;

    /**
     * Both trackers use the application context, and the click tracker is given monitorTracker, so
     * its reports go through the same instance.
     */
    public DeeplinkResolver() {
        Context context = SdkContext.getAppContext();
        monitorTracker = new MonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 234));
        clickTracker = new AdEventTracker<>(context, monitorTracker);
    }

    public void render(BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener adListener) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 185));
        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        // Records the current activity from ActivityHolder on the ad before any UI work. A null ad
        // skips this, and the UI block then reports it as ERROR_3008.
        if (adInfo != null) {
            this.adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());
        }
        this.adListener = adListener;

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a repeated render replaces the old template view rather
                    // than stacking a second one. A new view is created even when the ad is then
                    // rejected.
                    DeeplinkResolver.this.container.removeAllViews();
                    templateView = new WebTemplateView(SdkContext.getAppContext());
                    // A null ad and an empty template both end as ERROR_3008 through
                    // handleRenderError, and nothing is added to the container.
                    if (adInfo == null) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 215));
                        handleRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        Logger2.error(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 221));
                        handleRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The callback is attached before loading. The view is added and the show
                    // reported only if loadContent returns without throwing.
                    templateView.setTemplateUIControllerAdListener(createCallback());
                    templateView.loadContent(adInfo.getH5Template());
                    DeeplinkResolver.this.container.addView(templateView);
                    reportShow();
                } catch (Exception e) {
                    // Any exception here reports ERROR_3001 straight to the listener, without the
                    // analytics report that handleRenderError sends.
                    Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 147), e);
                    if (DeeplinkResolver.this.adListener != null) {
                        MimoAdError error = MimoAdError.ERROR_3001;
                        DeeplinkResolver.this.adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
                    }
                }
            }
        });
    }

    public final TemplateAdCallback createCallback() {
        return new TemplateAdCallback() {
            @Override
            public void onClose() {
                // View removal and the CLOSE report are posted to the UI thread, while
                // onAdDismissed runs at once on the calling thread. The listener may therefore
                // hear of dismissal before the view is gone.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClickArea(String clickType) {
                ClickAreaType clickArea = ClickAreaType.typeOf(clickType);
                //点击控制
                if (!clickTracker.isClickAllowed(adInfo, clickArea)) {
                    return;
                }

                clickTracker.onAdClick(adInfo, clickArea);
                trackEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onPrivacyClick() {
                // Opens the ad's privacy page. openWebView ignores an empty URL.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Both null checks let this run safely even if render never stored a container.
     */
    public void release() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 170));
        if (clickTracker != null) {
            clickTracker.releaseInstallReceiver();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Reached only from render after the null and empty-template checks, so adInfo is non-null
     * here. It sends VIEW to the monitor, then a show event carrying startTime to analytics, then
     * onAdShow.
     */
    public final void reportShow() {
        Logger2.error(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 14));
        trackEvent(AdEvent.VIEW);
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 64),
                StringDecoder.decode(new byte[]{}, 139), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * Analytics is skipped when adInfo is null, but the listener still receives the code and
     * message, for example ERROR_3008 for a missing template.
     */
    public final void handleRenderError(MimoAdError error) {
        String message = StringDecoder2.decode(new byte[]{}, 100) + error.ERROR_CODE
                + StringDecoder.decode(new byte[]{}, 204) + error.ERROR_MSG;
        Logger2.error(StringDecoder2.decode(new byte[]{}, 2), message);
        if (adInfo != null) {
            AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 125),
                    StringDecoder.decode(new byte[]{}, 253), startTime, StringDecoder.decode(new byte[]{}, 46));
        }
        if (null != adListener) {
            adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * CLICK is reported asynchronously together with the template view's event info, so
     * templateView must still be set at that point. All other events go synchronously with only
     * the ad.
     */
    public final void trackEvent(AdEvent adEvent) {
        if (monitorTracker == null) {
            return;
        }
        if (adEvent == AdEvent.CLICK) {
            monitorTracker.reportAsync(adEvent, adInfo, templateView.getViewEventInfo());
        } else {
            monitorTracker.report(adEvent, adInfo);
        }
    }

    /**
     * Returns silently on an empty URL, a null container, or when no live activity can be found
     * from the container.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityDead(activity)) {
                return;
            }
            // The ad is cached under its id, and the intent carries that id alongside the URL.
            AdInfoCache.putAdInfo(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 39), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 246), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 182));
            activity.startActivity(intent);
            Logger2.info(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 212));
        } catch (Exception e) {
            // Any failure while building or starting the intent is logged and swallowed, so the
            // caller never sees it.
            Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 10), e);
        }
    }

    /**
     * Callbacks from the template view.
     */
    public interface TemplateAdCallback {

        void onClose();

        /**
         * clickType is mapped to a ClickAreaType by ClickAreaType.typeOf before the click gate is
         * checked.
         */
        void onClickArea(String clickType);

        void onPrivacyClick();

        void onPermissionClick();
    }
}
