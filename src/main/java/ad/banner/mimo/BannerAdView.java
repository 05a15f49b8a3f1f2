/*
 * Hosts a banner ad inside a caller-supplied container and relays its lifecycle to a
 * BannerAd.BannerInteractionListener. loadAd stores the ad and builds a BannerAdView2 on the main
 * thread; the view reports back through the BannerViewListener callbacks (onShown, onBannerClick,
 * onClose, onFallback). onShown places the banner, adds a ServiceHost to the container and creates
 * an ExposureChecker whose callback reports the impression. renderAd later swaps in a new ad,
 * sliding it over the current one. destroy clears pending exposure checks, empties the container
 * and releases the click tracker.
 */
package ad.banner.mimo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adsdk.internal.core.common.base.click.AdEventTracker;
import ad.exposure.ExposureChecker;
import app.monitor.MonitorTracker;
import app.monitor.TouchInfo;
import ad.util.Logger2;
import ad.util.ViewUtils;
import analytics.tracking.AnalyticsReporter;
import app.device2.DeviceUtils;
import ad.banner.view.BannerAdView2;
import renbezo.shared.core.base.impl.service.ServiceHost;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * Acts both as the banner view's listener and as the lifecycle listener of the ServiceHost added
 * in onShown, which is where onPause and onResume come from.
 */
public class BannerAdView implements BannerAdView2.BannerViewListener, ServiceHost.LifecycleListener {
    public Activity activity;
    public Context appContext;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    /**
     * Scale requested by the caller; addBannerView clamps it before applying it to the banner
     * root.
     */
    public float scale;
    public BannerAd.BannerInteractionListener interactionListener;

    /**
     * The banner currently on screen; slideInView replaces it once the new banner's animation ends
     * or is cancelled.
     */
    public BannerAdView2 view;
    public AdEventTracker<BaseAdInfo> clickHandler;
    public MonitorTracker<BaseAdInfo> monitorTracker;

    /**
     * All view work is posted here, so loadAd and renderAd can be called off the main thread.
     */
    public Handler mainHandler;

    public BannerAdView(Context context, MonitorTracker<BaseAdInfo> monitorTracker) {
        this.appContext = context.getApplicationContext();
        this.monitorTracker = monitorTracker;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdEventTracker<>(appContext, monitorTracker);
    }

    /**
     * Only starts the work; success or failure reaches the listener later, from onShown,
     * onFallback or notifyRenderFail.
     */
    public void loadAd(final Activity activity, final BaseAdInfo adInfo, final ViewGroup container, final float scale, final BannerAd.BannerInteractionListener listener) {
        // Kept as the start point passed to the analytics reports in onShown and onFallback.
        startTime = System.currentTimeMillis();
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 65),
                StringDecoder2.decode(new byte[]{}, 135));
        this.adInfo = adInfo;
        this.activity = activity;
        this.interactionListener = listener;
        // A null ad fails at once, before the container is stored, so no view is built and later
        // renderAd calls are rejected.
        if (this.adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.error(StringDecoder.decode(new byte[]{}, 244),
                    StringDecoder.decode(new byte[]{}, 141));
            return;
        }
        this.adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // The view is built on the main looper; an exception from construction or binding is
        // routed to onFallback instead of reaching the caller's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 20),
                            StringDecoder.decode(new byte[]{}, 86));
                    view = new BannerAdView2(appContext);
                    view.setViewListener(BannerAdView.this);
                    view.bind(activity, adInfo);
                } catch (Exception error) {
                    Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 208),
                            StringDecoder2.decode(new byte[]{}, 17), error);
                    onFallback();
                }
            }
        });
    }


    /**
     * Clears the listener after notifying it, so later callbacks such as onRenderSuccess or
     * onAdShow no longer reach the caller.
     */
    public final void notifyRenderFail(int errorCode, String rawInfo) {
        String msg = StringDecoder2.decode(new byte[]{}, 191) + errorCode + StringDecoder.decode(new byte[]{}, 71) + rawInfo;
        Logger2.error(StringDecoder2.decode(new byte[]{}, 196), msg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, rawInfo);
            interactionListener = null;
        }
    }


    @Override
    public void onFallback() {
        Logger2.error(StringDecoder2.decode(new byte[]{}, 87),
                StringDecoder.decode(new byte[]{}, 175));
        // Reads adInfo directly, so it relies on the ad having been set by loadAd or renderAd.
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 46),
                StringDecoder2.decode(new byte[]{}, 196), startTime, StringDecoder.decode(new byte[]{}, 0));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }


    public final void notifyDismiss() {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 16),
                StringDecoder.decode(new byte[]{}, 95));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }


    @Override
    public void onClose() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 113),
                StringDecoder2.decode(new byte[]{}, 232));
        monitorTracker.reportAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    @Override
    public void onPause() {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 155),
                StringDecoder.decode(new byte[]{}, 196));
        if (showTask != null) {
             mainHandler.removeCallbacks(showTask);
        }
    }

    @Override
    public void onResume() {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 57),
                StringDecoder2.decode(new byte[]{}, 219));
        if (showTask != null) {
            mainHandler.removeCallbacks(showTask);
            mainHandler.post(showTask);
        }
    }

    @Override
    public void onBannerClick(View clickedView, TouchInfo touchInfo) {
        // Clicks the tracker refuses for this ad and area are dropped entirely, with no event
        // report and no listener call.
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(clickedView);
        if (!clickHandler.isClickAllowed(adInfo, clickAreaType)) {
            return;
        }
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 68),
                StringDecoder2.decode(new byte[]{}, 227));
        monitorTracker.reportAsync(AdEvent.CLICK, adInfo, touchInfo);
        clickHandler.onAdClick(adInfo, clickAreaType);
        reportAdClick();
    }


    @Override
    public void onShown(BannerAdView2 view) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 98),
                StringDecoder2.decode(new byte[]{}, 108));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 115),
                StringDecoder.decode(new byte[]{}, 73), startTime, "");
        if (container != null) {
            addBannerView(view);

            // replace any previous host view and start watching the container for exposure
            shownView = findShownView(container);
            // After addBannerView has emptied the container this search finds nothing; a
            // ServiceHost left from earlier is removed before the new one is added.
            if (shownView != null) {
                container.removeView(shownView);
            }
            shownView = new ServiceHost(container);
            // The impression is reported through reportShow when the checker judges the container
            // exposed; onPause and onResume remove and repost this task.
            showTask = new ExposureChecker(mainHandler, container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    reportShow();
                }
            });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * False for the first banner from loadAd; renderAd sets it true so each later banner slides
     * in.
     */
    public boolean animateIn;
    public ExposureChecker showTask;
    public ServiceHost shownView;
    /**
     * The container is always emptied first, so it holds only the new banner until onShown adds
     * its ServiceHost.
     */
    public final void addBannerView(BannerAdView2 bannerView) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 2),
                StringDecoder2.decode(new byte[]{}, 68));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        if (!animateIn) {
            container.removeAllViews();
            container.addView(bannerView, lp);
        } else {
            // The new banner starts one screen width to the right, matching the start value of its
            // animation in slideInView.
            bannerView.setTranslationX(DeviceUtils.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(bannerView, lp);
            slideInView(bannerView);
        }
        adjustLandscape(bannerView);
        // The comparison uses the value read before clamping, so both checks test the caller's
        // original scale.
        BigDecimal scaleDec = BigDecimal.valueOf(scale);
        BigDecimal zeroDec = BigDecimal.valueOf(0f);
        BigDecimal oneDec = BigDecimal.valueOf(1f);
        // Negative values become 0.01 and values above 1 become 1; for example -0.2 gives 0.01 and
        // 1.5 gives 1, while exactly 0 passes through unchanged.
        if (scaleDec.compareTo(zeroDec) < 0) {
            scale = 0.01f;
        }
        if (scaleDec.compareTo(oneDec) > 0) {
            scale = 1f;
        }
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Nothing is animated unless a previous banner exists in view.
     */
    public final void slideInView(final BannerAdView2 bannerView) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 169),
                StringDecoder.decode(new byte[]{}, 92));
        if (view == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 95),
                    StringDecoder2.decode(new byte[]{}, 206));
            return;
        }
        ObjectAnimator animOld;
        // the current view slides out to the left while the new one slides in from the right
        int width = DeviceUtils.getScreenWidth(appContext);
        View oldV = view ;
        // The old banner moves from its current offset to one screen width left while the new one
        // moves from one width right to zero; both run together.
        animOld = ObjectAnimator.ofFloat(oldV, StringDecoder.decode(new byte[]{}, 223), oldV.getTranslationX(), -width);

        ObjectAnimator animNew = ObjectAnimator.ofFloat(bannerView, StringDecoder2.decode(new byte[]{}, 157), width, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animOld, animNew);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On normal end the old banner is released before the reference moves to the new
                // one; on cancel the reference moves without releasing the old banner.
                if (view != null) {
                    view.release();
                }
                view = bannerView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Called by the ExposureChecker; the view event is sent with report rather than reportAsync as
     * the other events are, then the listener is told.
     */
    public final void reportShow() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 45),
                StringDecoder.decode(new byte[]{}, 17));
        monitorTracker.report(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

    }

    public final void reportAdClick() {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 32),
                StringDecoder2.decode(new byte[]{}, 250));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Requires a stored container, a non-null ad and an existing banner, so it only works after
     * loadAd has produced a view.
     */
    public void renderAd(final BaseAdInfo adInfo) {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 142),
                StringDecoder.decode(new byte[]{}, 162));
        if (container != null && adInfo != null && view != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        animateIn = true;
                        // the current view stays until the new one has rendered and slid in
                        BannerAdView2 bannerView = new BannerAdView2(appContext);
                        bannerView.setViewListener(BannerAdView.this);
                        bannerView.bind(activity, adInfo);
                        // The stored ad changes only after binding returns without an exception,
                        // so a failed bind keeps the previous ad for onFallback's report.
                        BannerAdView.this.adInfo = adInfo;
                    } catch (Exception error) {
                        Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 79),
                                StringDecoder2.decode(new byte[]{}, 110), error);
                        onFallback();
                    }
                }
            });
        } else {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 67),
                    StringDecoder.decode(new byte[]{}, 226) + (container == null) + StringDecoder.decode(new byte[]{}, 248) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 119) + (view == null));
        }
    }

    /**
     * Applies only to templates other than TEMPLATE_1 and only in landscape; the banner is hidden
     * until its measured width is known, then resized and shown.
     */
    public final void adjustLandscape(BannerAdView2 view) {
        BannerAdTemplateType templateType = BannerAdTemplateType.typeOf(adInfo);
        if (templateType != BannerAdTemplateType.TEMPLATE_1) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.setVisibility(View.INVISIBLE);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Width bounds scale the screen width by 1560/2340 and 1080/2340; on a
                        // 2340 px wide screen they are 1560 and 1080, on 1170 px they are 780 and
                        // 540.
                        int maxImgWidthIn2k = (DeviceUtils.getScreenWidth(activity) * 1560 / 2340);
                        int minImgWidthIn2k = (DeviceUtils.getScreenWidth(activity) * 1080 / 2340);
                        TextView downloadBtn = view.getDownLoadView();
                        if (downloadBtn != null) {
                            RelativeLayout.LayoutParams downloadBtnParams = (RelativeLayout.LayoutParams) downloadBtn.getLayoutParams();
                            // The left margin grows linearly from 7.3 dp toward 12.4 dp as the
                            // banner width goes from the minimum to the maximum bound; with bounds
                            // 1080 and 1560 and width 1320, it adds 240/480 of the 5.1 dp step, in
                            // integer pixels.
                            downloadBtnParams.leftMargin = DeviceUtils.dpToPx(view.getContext(), 7.3f) + DeviceUtils.dpToPx(view.getContext(), 5.1f) * (view.getWidth() - minImgWidthIn2k) / (maxImgWidthIn2k - minImgWidthIn2k);
                            downloadBtnParams.rightMargin = DeviceUtils.dpToPx(view.getContext(), 10.9f);
                            downloadBtn.setLayoutParams(downloadBtnParams);
                        }

                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // Widths outside the bounds are clamped to the nearer bound; widths in
                        // between keep their layout width.
                        if (view.getWidth() > maxImgWidthIn2k) {
                            layoutParams.width = maxImgWidthIn2k;
                        } else if (view.getWidth() < minImgWidthIn2k) {
                            layoutParams.width = minImgWidthIn2k;
                        }
                        view.setLayoutParams(layoutParams);
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Zero until loadAd runs; reports sent before that carry zero as the start time.
     */
    public long startTime = 0L;

    /**
     * Returns the first ServiceHost child of the container, or null when there is none.
     */
    public ServiceHost findShownView(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            if (v instanceof ServiceHost) {
                return (ServiceHost) v;
            }
        }
        return null;
    }

    /**
     * The listener is kept and the exposure task object is kept, so onResume can still repost it
     * unless the ServiceHost is gone.
     */
    public void destroy() {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 190),
                StringDecoder2.decode(new byte[]{}, 170));
        if (showTask != null) {
            mainHandler.removeCallbacks(showTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.release();
        view = null;
    }

    public ViewGroup getContainer() {
        return container;
    }

}
