/*
 * Presents a banner ad inside a host container and forwards its life events to a
 * BannerInteractionListener. loadAd stores the ad and builds a BannerAdView on the main thread
 * with this object as its view listener; the view then calls back onShown or onLoadFailed. onShown
 * attaches the view, adds a ServiceHost child whose pause and resume callbacks stop and restart an
 * ExposureChecker, and that checker's callback reports the impression. Clicks pass a gate in
 * AdEventTracker before they are reported, and close or destroy tear the container down. UI work
 * is posted to mainHandler, and adView, adInfo and container are shared by these callbacks.
 */
package adsdk.core.internal.base.impl.banner.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import renbezo.shared.core.base.impl.service.ServiceHost;
import ad.banner.view.BannerAdView;

import adsdk.internal.core.common.base.click.AdEventTracker;
import ad.exposure.ExposureChecker;
import app.monitor.MonitorTracker;
import app.monitor.TouchInfo;
import ad.util.Logger2;
import ad.util.ViewUtils;
import analytics.tracking.AnalyticsReporter;
import app.device2.DeviceUtils;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.math.BigDecimal;

public class AdShower implements BannerAdView.BannerViewListener, ServiceHost.LifecycleListener {
    public Context appContext;
    public BaseAdInfo adInfo;
    /**
     * Requested size factor for the banner root; attachAdView clamps it into range before applying
     * it as X and Y scale.
     */
    public float scale;
    public BannerAd.BannerInteractionListener listener;
    public ViewGroup container;
    public BannerAdView adView;
    public Handler mainHandler;
    /**
     * Created in onShown and run on mainHandler; onPause, onResume and destroy remove it from the
     * handler queue by this reference.
     */
    public ExposureChecker exposureTask;
    public AdEventTracker<BaseAdInfo> clickHandler;
    public MonitorTracker<BaseAdInfo> eventReporter;
    /**
     * The ServiceHost child added to the container, whose lifecycle callbacks arrive in onPause
     * and onResume.
     */
    public ServiceHost shownView;
    /**
     * Stays false after loadAd; renderAd sets it to true so that later attaches slide the new view
     * in instead of swapping it in place.
     */
    public boolean slideIn;
    /**
     * Passed to every AnalyticsReporter call so load-failure and render reports share the time
     * loadAd was called.
     */
    public long startTime = 0; // 广告请求时间

    public AdShower(Context appContext, MonitorTracker<BaseAdInfo> eventReporter) {
        // Only the application context is kept, so this object does not hold on to the calling
        // activity.
        this.appContext = appContext.getApplicationContext();
        this.eventReporter = eventReporter;
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.clickHandler = new AdEventTracker<>(this.appContext, eventReporter);
    }

    /**
     * Must run before renderAd, because renderAd does nothing unless container and adView are set.
     * A null adInfo ends the call with ERROR_2001 sent to the listener, and no view is built.
     */
    public void loadAd(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        startTime = System.currentTimeMillis();
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 45));
        this.adInfo = adInfo;
        this.listener = listener;
        // 广告数据为空
        if (adInfo == null) {
            // 上报广告数据为空
            MimoAdError error = MimoAdError.ERROR_2001;
            notifyRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            // log error
            Logger2.error(StringDecoder.decode(new byte[]{}, 62), AltStringDecoder.decode(new byte[]{}, 78));
            return;
        }
        // The activity is stored on the ad info itself rather than on this object; only container
        // and scale are kept here.
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // The view is built on the main thread, so adView is still null when loadAd returns. Any
        // exception from building it is sent to onLoadFailed.
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    Logger2.debug(AltStringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 184));
                    adView = new BannerAdView(appContext);
                    adView.setViewListener(AdShower.this);
                    adView.setAdInfo(adInfo);
                } catch (Exception e) {
                    Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 95), AltStringDecoder.decode(new byte[]{}, 104), e);
                    onLoadFailed();
                }
            }
        });
    }

    /**
     * Replaces the shown banner with a new ad. The new BannerAdView reports back through onShown,
     * and because slideIn is now set, attachAdView animates it in over the old one.
     */
    public void renderAd(BaseAdInfo baseAdInfo) {
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 41));
        // All three must be present. Otherwise the failure is only logged along with which of them
        // were null, and the listener is not told.
        if (container != null && baseAdInfo != null && adView != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        slideIn = true;
                        // 生成广告构建布局
                        BannerAdView bannerAdView = new BannerAdView(appContext);
                        bannerAdView.setViewListener(AdShower.this);
                        bannerAdView.setAdInfo(baseAdInfo);

                        // adInfo is switched only after the new view was built, so click and close
                        // reports after this point use the new ad.
                        adInfo = baseAdInfo;
                    } catch (Exception e) {
                        Logger2.errorThrowable(AltStringDecoder.decode(new byte[]{}, 98), AltStringDecoder.decode(new byte[]{}, 10), e);
                        onLoadFailed();
                    }
                }
            });
        } else {
            Logger2.error(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 146) + (container == null) + AltStringDecoder.decode(new byte[]{}, 103) + (baseAdInfo == null) + AltStringDecoder.decode(new byte[]{}, 185) + (adView == null));
        }
    }

    /**
     * Reports the failure to analytics using startTime and sends ERROR_3000 to the listener.
     * Unlike notifyRenderFail, it keeps the listener, so a later failure is reported again.
     */
    @Override
    public void onLoadFailed() {
        Logger2.error(AltStringDecoder.decode(new byte[]{}, 125), AltStringDecoder.decode(new byte[]{}, 162));
        // 上报广告加载失败
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, AltStringDecoder.decode(new byte[]{}, 218), AltStringDecoder.decode(new byte[]{}, 95), startTime, AltStringDecoder.decode(new byte[]{}, 16));

        if (listener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            listener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * 广告关闭点击
     */
    @Override
    public void onCloseClicked() {
        // 关闭按钮点击
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 78), AltStringDecoder.decode(new byte[]{}, 42));

        eventReporter.reportAsync(AdEvent.CLOSE, adInfo, null);

        // notifyDismiss runs before destroy so the listener hears of the dismissal before the
        // container is emptied.
        notifyDismiss();
        destroy();
    }

    /**
     * Stops the pending exposure check, removes every child of the container, including the
     * ServiceHost, and releases the click tracker. The listener is not cleared here.
     */
    public void destroy() {
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 12));
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.release();
        adView = null;
    }

    /**
     * 广告暂停
     */
    @Override
    public void onPause() {
        // 暂停
        Logger2.debug(StringDecoder.decode(new byte[]{}, 192), AltStringDecoder.decode(new byte[]{}, 90));
        // Removing the pending exposure check stops the impression check while the host is paused;
        // onResume starts it again.
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
        }
    }

    /**
     * 广告还原
     */
    @Override
    public void onResume() {
        // 恢复
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 25));
        // Removing before posting leaves at most one queued copy of the check, even when resume
        // fires several times.
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
            mainHandler.post(exposureTask);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Places the view full size in the container, replacing all current children, and then applies
     * the clamped scale to the banner root.
     */
    public final void attachAdView(BannerAdView adView) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 231), AltStringDecoder.decode(new byte[]{}, 61));

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        if (!slideIn) {
            container.removeAllViews();
            container.addView(adView, params);
        } else {
            // Shifting the view right by the smaller screen size places it just off screen, and
            // animateAdIn slides it back to zero.
            adView.setTranslationX(DeviceUtils.getMinScreenSize(appContext));
            container.removeAllViews();
            container.addView(adView, params);
            animateAdIn(adView);
        }

        // A negative scale becomes 0.01 and anything above 1 becomes 1. For example 1.5 becomes 1,
        // -0.2 becomes 0.01, and 0 and 0.6 are kept unchanged.
        BigDecimal minScale = BigDecimal.valueOf(0.0);
        BigDecimal maxScale = BigDecimal.valueOf(1.0);
        BigDecimal foldScale = BigDecimal.valueOf(scale);
        if (foldScale.compareTo(minScale) < 0) {
            scale = 0.01f;
        }
        if (foldScale.compareTo(maxScale) > 0) {
            scale = 1;
        }
        // If the view has no banner root, no scale is applied.
        View adBannerView = adView.getBannerRoot();
        if (null != adBannerView) {
            adBannerView.setScaleX(scale);
            adBannerView.setScaleY(scale);
        }
    }


    /**
     * 广告点击
     */
    public final void notifyClick() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 84));

        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * 找到目标View
     */
    public ServiceHost findShownView(ViewGroup viewGroup) {
        // Only direct children are checked, and the first ServiceHost found is returned; it
        // returns null when there is none.
        int n = viewGroup.getChildCount();
        for (int i = 0; i < n; ++i) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ServiceHost) {
                return (ServiceHost) v;
            }
        }
        return null;
    }

    /**
     * 广告展示
     */
    public final void reportShown() {
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 49));
        // Called from the ExposureChecker callback, so the VIEW event and onAdShow happen each
        // time that check decides the ad is visible.
        eventReporter.report(AdEvent.VIEW, adInfo);

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Notifies the listener that the ad was dismissed.
     */
    public final void notifyDismiss() {
        // 广告消失
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 100));

        if (listener != null) {
            listener.onAdDismiss();
            // Clearing the listener makes dismiss a one-time event, and every listener callback
            // after it is dropped.
            listener = null;
        }
    }

    /**
     * Like notifyDismiss, it clears the listener after one call, so at most one render failure
     * reaches it.
     */
    public final void notifyRenderFail(int code, String errorMsg) {
        String msg = StringDecoder.decode(new byte[]{}, 80) + code + StringDecoder.decode(new byte[]{}, 72) + errorMsg;
        Logger2.error(StringDecoder.decode(new byte[]{}, 133), msg);

        if (listener != null) {
            listener.onRenderFail(code, errorMsg);
            listener = null;
        }
    }

    /**
     * Called by BannerAdView once it is ready. It reports the render, attaches the view and
     * replaces any earlier ServiceHost with a new one, so exposure checks do not pile up. Render
     * success is sent to the listener even when there is no container.
     */
    @Override
    public void onShown(BannerAdView adView) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 107));
        // 上报广告渲染成功
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, AltStringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 51), startTime, "");

        if (container != null) {
            // 绑定广告视图
            attachAdView(adView);
            // 绑定服务视图
            shownView = findShownView(container);
            if (shownView != null) {
                container.removeView(shownView);
            }
            shownView = new ServiceHost(container);
            // 新建曝光检查任务
            exposureTask = new ExposureChecker(mainHandler, container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    reportShown();
                }
            });
            // 监听ServiceLifecycle
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }

        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    @Override
    public void onBannerClick(View view, TouchInfo touchInfo) {
        // The click area type depends on the view that was touched, and AdEventTracker decides
        // from it and the ad whether the click counts.
        ClickAreaType type = ViewUtils.getClickAreaType(view);
        if (!clickHandler.isClickAllowed(adInfo, type)) {
            return;
        }
        // 广告点击
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 176), AltStringDecoder.decode(new byte[]{}, 185));

        eventReporter.reportAsync(AdEvent.CLICK, adInfo, touchInfo);

        // The CLICK event is sent first, then the tracker handles the click action, and only then
        // is the app listener told.
        clickHandler.onAdClick(adInfo, type);
        notifyClick();
    }

    /**
     * Slides the current adView out to the left while the new view slides in from the right, both
     * measured by the smaller screen size. For example, with a width of 1080 the old view moves
     * from its current X to -1080 and the new one from 1080 to 0.
     */
    public final void animateAdIn(final BannerAdView bannerAdView) {
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 235));
        // There must be a current adView to slide out; if there is none, the method logs and
        // returns without animating.
        if (adView == null) {
            Logger2.error(AltStringDecoder.decode(new byte[]{}, 41), AltStringDecoder.decode(new byte[]{}, 13));
            return;
        }
        int screenW = DeviceUtils.getMinScreenSize(appContext);
        ObjectAnimator adViewOutAnimator = ObjectAnimator.ofFloat(
                adView,
                StringDecoder.decode(new byte[]{}, 210),
                new float[]{adView.getTranslationX(), -screenW}
        );
        ObjectAnimator splashAdInAnimator = ObjectAnimator.ofFloat(
                bannerAdView,
                StringDecoder.decode(new byte[]{}, 66),
                new float[]{screenW, 0}
        );
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animations start together, so the new view moves into the space the old one leaves.
        animatorSet.playTogether(adViewOutAnimator, splashAdInAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // nothing to do
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // nothing to do
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // adView still refers to the outgoing view at this point; its animations are
                // stopped before the field is moved to the new view.
                if (adView != null) {
                    adView.stopAnimations();
                }
                adView = bannerAdView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the new view also becomes adView, so later calls never act on the view
                // that was replaced.
                adView = bannerAdView;
            }
        });
        animatorSet.start();
    }
}
