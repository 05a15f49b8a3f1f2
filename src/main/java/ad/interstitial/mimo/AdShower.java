/*
 * Loads and shows Xiaomi mediation banner ads inside a bottom-centred container placed by an
 * AdHost, keeping each AdInfo's banner, container and pending slot in sparse arrays keyed by the
 * AdInfo id. initialize must run first, because it sets the width every banner is sized from.
 * scheduleLoad defers loadBanner, which builds the container and config, starts the request, and
 * on success passes the first ad to showBanner. showBanner's listener forwards click, dismiss,
 * render-failure and show events to the AdInfo. On a show event it also drains the pending slots
 * through showSlot, and showSlot in turn drops the other banners.
 */
package ad.interstitial.mimo;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.container.AdHost;
import ad.container.AdInfo;
import app.report.stats.AdStatsReporter;

import ads.mediation.util.AppLog;
import ads.mediation.util.DelayedTaskRunner;
import ads.mediation.util.DeviceInfo;
import ads.mediation.util.Size;

import app.cache.config.SdkBridge;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ads.mediation.view.ViewRemover;

import java.util.List;

/**
 * The three arrays share AdInfo ids as keys, so removing one id must touch all three, as
 * removeSlot does.
 */
public class AdShower {

    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Default is 0 until initialize runs, so a banner loaded earlier is configured with zero width
     * and height.
     */
    public int adWidth;

    public SparseArray<AdInfo> slots = new SparseArray<>();
    /**
     * With the default of 0, the load is still posted through DelayedTaskRunner rather than run on
     * the caller's stack.
     */
    public int delayMillis = 0;

    /**
     * The arguments are ignored and the result is always true; only the banner width is set.
     */
    public boolean initialize(String... params) {
        Size size = DeviceInfo.getScreenSize(SdkBridge.getSharedInstance().getApplication());

        adWidth = size.getWidth();

        int adHeight = size.getHeight();
        // Takes the shorter screen side so the banner fits in either orientation: a 1080x2340
        // screen and a 2340x1080 screen both give 1080.
        if (adWidth > adHeight) {
            adWidth = adHeight;
        }

        return true;
    }

    /**
     * The AdInfo and host are captured by the runnable, so the host's activity is read only when
     * the delayed load runs.
     */
    public void scheduleLoad(final AdInfo adInfo, final AdHost host) {
        AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 61), StringDecoder.ByteStringDecoder(new byte[]{}, 13));
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(adInfo, host);
            }
        }, delayMillis);
    }

    /**
     * Clears the id from all three arrays, and detaches the container from its parent before
     * forgetting it.
     */
    public void removeSlot(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            banners.remove(id);

            FrameLayout layout = layouts.get(id);
            if (layout != null) {
                ViewRemover.removeView(layout);
                layouts.remove(id);
            }

            slots.remove(id);
        }
        catch (Exception ex)
        {}
    }

    /**
     * Only event handlers are attached here; the ad was already placed in its container through
     * the config given to load.
     */
    public final void showBanner(final AdInfo adInfo, final MMBannerAd mmBannerAd) {
        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {

            @Override
            public void onAdClicked() {
                AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 42), StringDecoder.ByteStringDecoder(new byte[]{}, 143));
                adInfo.markClicked();
            }

            @Override
            public void onAdDismissed() {
                AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 15), StringDecoder.ByteStringDecoder(new byte[]{}, 23));

                adInfo.refreshState();
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                AppLog.logDebugTagged(StringDecoder2.ByteStringDecoder(new byte[]{}, 160), StringDecoder.ByteStringDecoder(new byte[]{}, 67));
                // The render-failure code is turned into a string by concatenation and passed on
                // with the message.
                adInfo.reportEvent(StringDecoder2.ByteStringDecoder(new byte[]{}, 92), "", code + "", msg);

                adInfo.refreshState();
            }

            @Override
            public void onAdShow() {
                adInfo.markShown();

                AdStatsReporter.reportAdInfo(adInfo);

                // Replays each pending slot whose AdInfo matches the one just shown; showSlot
                // stores it again under the same key, so the array size does not change mid-loop.
                for (int i = 0; i < slots.size(); i++) {
                    int key = slots.keyAt(i);
                    final AdInfo statExposedAd = slots.get(key);

                    if (statExposedAd.getId() == adInfo.getId()) {
                        String msg = StringDecoder.ByteStringDecoder(new byte[]{}, 59) + key;
                        AppLog.logDebugMessage(StringDecoder.ByteStringDecoder(new byte[]{}, 189), msg);

                        showSlot(statExposedAd);
                    }
                }

                // Cleared after the loop, so every pending slot is dropped on each show, matched
                // or not.
                slots.clear();
                adInfo.completeShow();
            }
        });
    }

    public void loadBanner(AdInfo adInfo, AdHost adHost) {
        Activity activity = adHost.getActivity();
        // Without an activity no container or banner is created and nothing is registered, so a
        // later removeSlot finds nothing for this id.
        if (activity == null) {
            AppLog.logDebugTagged(StringDecoder.ByteStringDecoder(new byte[]{}, 77), StringDecoder.ByteStringDecoder(new byte[]{}, 202));
            adInfo.reportEvent(StringDecoder2.ByteStringDecoder(new byte[]{}, 100), StringDecoder2.ByteStringDecoder(new byte[]{}, 181), "", "");
            return;
        }

        AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 130), StringDecoder2.ByteStringDecoder(new byte[]{}, 191));

        final MMAdConfig adConfig = new MMAdConfig();
        FrameLayout adContainer = new FrameLayout(activity);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        adContainer.setLayoutParams(layoutParams);
        // The host gets the container before the ad request starts, so the empty container can sit
        // at the bottom of the screen while loading.
        adHost.handleViewAction(adContainer, StringDecoder2.ByteStringDecoder(new byte[]{}, 66));

        // display banner params settings
        adConfig.supportDeeplink = true;
        // The requested image is 640x100, while the on-screen size is derived separately from the
        // device width below.
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // The height below comes from this width: with adWidth 1080, 1080*54/360 = 162 px. Integer
        // division rounds down.
        adConfig.viewWidth = adWidth;

        // banner height: 54/360 of the width
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;

        // frame layout container 容器，设备宽度等比例高度
        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(activity);

        MMAdBanner mmAdBanner = new MMAdBanner(activity, adInfo.getPlacementId());

        // onCreate is called on the new banner before load, as the request sequence here requires.
        mmAdBanner.onCreate();

        // start to fetch AD
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                AppLog.logDebugTagged(StringDecoder.ByteStringDecoder(new byte[]{}, 175),
                        StringDecoder.ByteStringDecoder(new byte[]{}, 44) + error.errorCode + StringDecoder2.ByteStringDecoder(new byte[]{}, 176) + error.externalErrorCode + StringDecoder2.ByteStringDecoder(new byte[]{}, 116) + error.errorMessage);
                // The external code and message are joined into the event's last field, next to
                // the mediation error code.
                adInfo.reportEvent(StringDecoder.ByteStringDecoder(new byte[]{}, 37), "", error.errorCode + "", StringDecoder.ByteStringDecoder(new byte[]{}, 114) + error.externalErrorCode + StringDecoder.ByteStringDecoder(new byte[]{}, 197) + error.errorMessage);
            }

            // 广 告 加 载 成功回 调
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                adInfo.markLoaded();

                // Runs after markLoaded. Any state other than STATE_LOADING is reported and the ad
                // is not shown.
                if (adInfo.getState() != AdInfo.STATE_LOADING) {
                    adInfo.reportEvent(StringDecoder2.ByteStringDecoder(new byte[]{}, 92), StringDecoder.ByteStringDecoder(new byte[]{}, 197), "", "");
                    return;
                }

                if (ads != null && ads.size() > 0) {
                    AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 102), StringDecoder2.ByteStringDecoder(new byte[]{}, 41));
                    // Only the first ad in the list is shown; any others are ignored.
                    showBanner(adInfo, ads.get(0));
                } else {
                    AppLog.logDebugTagged(StringDecoder.ByteStringDecoder(new byte[]{}, 45), StringDecoder.ByteStringDecoder(new byte[]{}, 55));
                    adInfo.reportEvent(StringDecoder2.ByteStringDecoder(new byte[]{}, 219), StringDecoder.ByteStringDecoder(new byte[]{}, 114), "", "");
                }
            }
        });

        // Registered as soon as load returns, so removeSlot or clearBanners can drop the banner
        // and detach its container while the request is pending.
        banners.put(adInfo.getId(), mmAdBanner);
        layouts.put(adInfo.getId(), adContainer);
    }

    public void clearBanners() {
        // iterate backwards so removals do not shift the remaining indices
        for (int i = banners.size() - 1; i >= 0; i--) {
            // Each banner key is also used to find its container, but containers with no banner
            // entry are left in place.
            int key = banners.keyAt(i);

            // delete banner
            banners.remove(key);

            FrameLayout layout = layouts.get(key);

            if (layout != null) {
                ViewRemover.removeView(layout);
                layouts.remove(key);
            }
        }
    }

    public void showSlot(AdInfo adInfo) {
        // Every registered banner and container is removed before the slot is recorded.
        clearBanners();

        if (adInfo != null) {
            MMAdBanner banner = banners.get(adInfo.getId());
            if (banner != null) {
                banners.remove(adInfo.getId());
            }

            // Stored slots wait for the next onAdShow, which replays them and then clears the
            // array.
            slots.put(adInfo.getId(), adInfo);
            adInfo.refreshState();
        }
    }

    public void dismissSlot(AdInfo adInfo) {
        // Only the AdInfo is released; any banner, container or slot entry for its id stays until
        // removeSlot or clearBanners.
        adInfo.release();
    }
}
