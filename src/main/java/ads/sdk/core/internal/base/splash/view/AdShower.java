/*
 * Renders a splash ad into a caller-supplied container and runs it until it is dismissed. showAd
 * validates the ad and container, then on the UI thread inflates a layout chosen by the host
 * activity's template type, fills whichever views that layout has, wires the click handlers and
 * starts a per-second countdown. fadeIn posts hideTask on the main handler, so the ad closes
 * itself after displayDuration unless the skip view or an ad click closes it first. The timeout,
 * skip and click paths all end in dismissAd and fadeOut, which cancel the pending hide and clear
 * the container once the fade ends. showAd writes the fields that every later callback reads, so
 * it must run first.
 */
package ads.sdk.core.internal.base.splash.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import app.animation.BaseAnimator;
import app.animation.BounceAnimator;
import app.common.ActivityHolder;
import app.common.AdInfoCache;
import app.common.TaskTimer;
import adsdk.internal.core.common.base.click.AdEventTracker;
import app.monitor.MonitorTracker;
import ad.util.ActivityUtils;
import ad.util.Logger2;
import ad.util.ResourceUtils;
import ad.util.SdkContext;
import ad.util.ThreadUtils;
import ad.util.TimeUtils;
import ad.util.ViewUtils;
import analytics.tracking.AnalyticsReporter;
import app.task.NamedTask;

public class AdShower {

  public static final int fadeDuration;
  public static final int displayDuration;

  public ViewGroup container;

  /**
   * Starts at 5 and is shown before the first timer tick; the countdown task lowers it once per
   * tick.
   */
  public int countdownSeconds = 5;
  /**
   * Cancelled only when fadeOut's animation ends or in destroy, so it keeps ticking for as long as
   * the ad is on screen.
   */
  public TaskTimer countDownTimer = new TaskTimer();
  public EventRecordRelativeLayout adLayout;
  public SplashAdTemplateType templateType;
  public SplashAd.SplashAdListener adListener;
  public long loadTime;
  public BaseAdInfo adInfo;
  /**
   * Created on first use and then reused; startShake cancels a running animation before starting
   * it again.
   */
  public BounceAnimator shakeAnimator;
  // Dismisses the splash automatically once the display time has elapsed.
  public Runnable hideTask = new NamedTask(AltStringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 251)) {
    @Override
    public void execute() throws Exception {
      AdShower.this.dismissAd();
    }
  };

  public MonitorTracker<BaseAdInfo> eventReporter;
  public AdEventTracker<BaseAdInfo> clickTracker;

  static {
    // Integer arithmetic: fadeDuration is a quarter of one second's milliseconds and
    // displayDuration is five seconds' worth; at 1000 per second that gives 250 and 5000.
    int onSecond = TimeUtils.MILLIS_PER_SECOND;
    fadeDuration = onSecond / 4;
    displayDuration = onSecond * 5;
  }

  public AdShower() {
    Context appContext = SdkContext.getAppContext();
    // The reporter is built first because the click tracker is constructed around it.
    this.eventReporter = new MonitorTracker<>(appContext, StringDecoder.decode(new byte[]{}, 196));
    this.clickTracker = new AdEventTracker<>(appContext, this.eventReporter);
  }

  public void showAd(final BaseAdInfo adInfo, final ViewGroup container, SplashAd.SplashAdListener adListener) {
    Logger2.debug(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 108));
    // set before the checks, so that their failures reach the caller
    this.adListener = adListener;
    if (adInfo == null || container == null) {
      Logger2.error(AltStringDecoder.decode(new byte[]{}, 43),
          StringDecoder.decode(new byte[]{}, 72) + (adInfo == null) + AltStringDecoder.decode(new byte[]{}, 30) + (container == null));
      notifyLoadFailed(MimoAdError.ERROR_3001);
      return;
    }
    String imgLocalPath = adInfo.getImgLocalPath();
    if (TextUtils.isEmpty(imgLocalPath)) {
      notifyLoadFailed(MimoAdError.ERROR_3000);
      return;
    }
    // Set only after both checks pass, and passed with the show and failure analytics reports.
    this.loadTime = System.currentTimeMillis();
    Activity ownerActivity = ActivityUtils.findActivity(container);
    // The template type comes from the activity hosting the container and supplies the layout id
    // inflated below.
    this.templateType = SplashAdTemplateType.typeOf(ownerActivity);
    this.container = container;
    this.adInfo = adInfo;
    // The launch activity comes from ActivityHolder, separately from ownerActivity found from the
    // container.
    adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());

    // All view work is posted to the UI thread, so showAd returns before rendering. Errors raised
    // after this point reach the listener through the catch block below, not through the checks
    // above.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The layout is inflated without a parent and then attached by hand.
          adLayout = (EventRecordRelativeLayout) ViewUtils.inflateViewNoGroup(AdShower.this.container.getContext(), templateType.getLayoutId());
          AdShower.this.container.addView(adLayout);
          byte[] pictureIdName = new byte[]{114, 99, 83, 112, 120, 112, 110, 113, 109, 118, 97, 88, 53, 73, 122, 84, 115, 100, 67, 122, 50, 76, 47, 78, 111, 116, 101, 53, 51, 81, 61, 61, 10};
          // Each lookup may return null when the template has no such element, which is why every
          // use below checks for null first.
          ImageView picture = (ImageView) ViewUtils.findViewWithType(adLayout, ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(pictureIdName, 192)), ClickAreaType.TYPE_PICTURE);
          TextView adMark = (TextView) ViewUtils.findViewWithType(adLayout, ResourceUtils.getResourceIdByTypeG(AltStringDecoder.decode(new byte[]{}, 146)), ClickAreaType.TYPE_ADMARK);
          TextView brand = (TextView) ViewUtils.findViewWithType(adLayout, ResourceUtils.getResourceIdByTypeG(AltStringDecoder.decode(new byte[]{}, 118)), ClickAreaType.TYPE_BRAND);
          TextView summary = (TextView) ViewUtils.findViewWithType(adLayout, ResourceUtils.getResourceIdByTypeG(AltStringDecoder.decode(new byte[]{}, 54)), ClickAreaType.TYPE_SUMMARY);
          ViewGroup other = (ViewGroup) ViewUtils.findViewWithType(adLayout, ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 178)), ClickAreaType.TYPE_OTHER);
          TextView button = (TextView) ViewUtils.findViewWithType(adLayout, ResourceUtils.getResourceIdByTypeG(AltStringDecoder.decode(new byte[]{}, 59)), ClickAreaType.TYPE_BUTTON);
          MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findView(adLayout, ResourceUtils.getResourceIdByTypeG(AltStringDecoder.decode(new byte[]{}, 245)));
          final SplashSkipCountDownView skipCountDown = (SplashSkipCountDownView) ViewUtils.findViewWithType(adLayout, ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 156)), ClickAreaType.TYPE_COUNTDOWN);

          if (picture != null) {
            Glide.with(AdShower.this.container.getContext()).load(imgLocalPath).into(picture);
          }

          if (adMark != null) {
            adMark.setText(AdShower.this.adInfo.getAdMarkSpannable());
          }

          if (brand != null) {
            brand.setText(AdShower.this.adInfo.getTemplateAppName());
          }

          if (summary != null) {
            summary.setText(AdShower.this.adInfo.getSummary());
          }

          if (button != null) {
            button.setText(AdShower.this.adInfo.getButtonName());
            startShake(button);
          }

          if (skipCountDown != null) {
            // Shows the starting value at once, since the timer's first tick comes only after its
            // initial delay.
            skipCountDown.setCountDown(String.valueOf(countdownSeconds));
          }

          if (fiveElementsView != null) {
            fiveElementsView.setTextColor(Color.parseColor(AltStringDecoder.decode(new byte[]{}, 143)));
            fiveElementsView.a(
                null,
                AdShower.this.adInfo.getAppDeveloper(),
                AdShower.this.adInfo.getAppVersion(),
                AdShower.this.adInfo.getAppPrivacy(),
                AdShower.this.adInfo.getAppPermission(),
                true, true);
            fiveElementsView.setVisibility(AdShower.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
            fiveElementsView.setOnItemClickListener(new com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView.g() {
              @Override
              public void a(View view, String url) {
                openLandingPage(url);
              }

              @Override
              public void b(View view, String url) {
                openLandingPage(url);
              }
            });
          }

          // Each view gets its own listener instance; the listener reads the click area type from
          // the view that was tapped.
          bindClickListener(picture, createClickListener());
          bindClickListener(adMark, createClickListener());
          bindClickListener(brand, createClickListener());
          bindClickListener(summary, createClickListener());
          bindClickListener(other, createClickListener());
          bindClickListener(button, createClickListener());
          // Skip reports CLOSE and dismisses directly, without the clickTracker gate, the CLICK
          // event or the listener's onAdClick.
          bindClickListener(skipCountDown, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              reportAdEvent(AdEvent.CLOSE);
              dismissAd();
            }
          });

          // Each tick shows the current value and then lowers it. From 5 the ticks show 5, 4, 3,
          // 2, 1 and then 0. After that the value drops to -1 and is reset to 0 on the next tick,
          // so the display stays at 0 until the timer is cancelled.
          countDownTimer.schedule(1000L, 1000L, new Runnable() {
            @Override
            public void run() {
              if (countdownSeconds <= 0) {
                countdownSeconds = 0;
              }
              if (skipCountDown != null) {
                skipCountDown.setCountDown(String.valueOf(countdownSeconds));
              }
              countdownSeconds--;
            }
          });


          // The fade runs on the container itself, and this call also starts the auto-hide clock.
          fadeIn(AdShower.this.container);

          // The VIEW event is reported first; reportShow then sends the analytics show event and
          // calls onAdShow.
          reportAdEvent(AdEvent.VIEW);
          reportShow();

        } catch (Exception e) {
          Logger2.errorThrowable(AltStringDecoder.decode(new byte[]{}, 223), AltStringDecoder.decode(new byte[]{}, 203), e);
          // A render failure produces both onAdLoadFailed, through notifyLoadFailed, and
          // onAdRenderFailed.
          notifyLoadFailed(MimoAdError.ERROR_3001);
          if (AdShower.this.adListener != null) {
            AdShower.this.adListener.onAdRenderFailed();
          }
        }
      }
    });
  }

  public final void fadeIn(View adView) {
    Logger2.debug(StringDecoder.decode(new byte[]{}, 255), AltStringDecoder.decode(new byte[]{}, 150));
    // The hide is scheduled before the animation starts, so the display time is counted from the
    // start of the fade-in.
    scheduleHide();
    container.setVisibility(View.VISIBLE);
    AlphaAnimation anim = new AlphaAnimation(0, 1.0f);
    anim.setDuration(fadeDuration);
    adView.startAnimation(anim);
  }

  public final void startShake(View view) {
    if (view == null) {
      return;
    }
    BaseAnimator animator = this.shakeAnimator;
    if (animator != null && animator.isRunning()) {
      this.shakeAnimator.cancel();
    }
    if (this.shakeAnimator == null) {
      this.shakeAnimator = new BounceAnimator(false);
    }
    this.shakeAnimator.playOn(view);
    this.shakeAnimator.start();
  }

  public final void fadeOut() {
    Logger2.debug(StringDecoder.decode(new byte[]{}, 202), AltStringDecoder.decode(new byte[]{}, 203));
    // Removing the pending hide here means hideTask cannot cause a second dismissal after a skip
    // or a click.
    cancelHide();
    AlphaAnimation anim = new AlphaAnimation(1.0f, 0);
    anim.setDuration(fadeDuration);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The views are cleared only when the fade ends, so the fade-out stays visible. The
        // countdown is stopped at the same moment.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        countDownTimer.cancel();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    container.startAnimation(anim);
  }

  public final void scheduleHide() {
    // The same hideTask instance is posted every time, so cancelHide's removeCallbacks can match
    // it.
    SdkContext.getMainHandler().postDelayed(hideTask, displayDuration);
  }

  public final void cancelHide() {
    SdkContext.getMainHandler().removeCallbacks(hideTask);
  }

  public final void onAdClicked() {
    Logger2.debug(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 104));
    if (this.adListener != null) {
      this.adListener.onAdClick();
    }
    // A click also closes the splash, after the listener has heard about the click.
    dismissAd();
  }

  public final void reportShow() {
    Logger2.debug(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 91));
    // Dereferences adInfo, which is safe because this is called only from the render path after
    // showAd has stored it.
    AnalyticsReporter.reportAdEvent(this.adInfo.getUpId(), this.adInfo, StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 96), this.loadTime, "");
    if (this.adListener != null) {
      this.adListener.onAdShow();
    }
  }

  /**
   * Tears down without animation and without any listener callback. It releases the click tracker,
   * clears the views and stops both the hide task and the countdown.
   */
  public void destroy() {
    if (clickTracker != null) {
      clickTracker.release();
    }
    if (this.container != null) {
      this.container.removeAllViews();
    }
    cancelHide();
    countDownTimer.cancel();
  }

  public final void reportAdEvent(AdEvent event) {
    Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 95), new Object[]{});
    // CLICK events also carry the layout's recorded view event info, which requires adLayout to be
    // set. This holds because clicks can only come from the inflated views.
    if (event == AdEvent.CLICK) {
      eventReporter.reportAsync(event, adInfo, adLayout.getViewEventInfo());
    } else {
      eventReporter.report(event, adInfo);
    }
  }

  public final void notifyLoadFailed(MimoAdError error) {
    // Builds the log text from the error code and message; the same code and message are then
    // passed to the listener.
    String desc = AltStringDecoder.decode(new byte[]{}, 22) + error.ERROR_CODE + StringDecoder.decode(new byte[]{}, 74) + error.ERROR_MSG;
    Logger2.error(AltStringDecoder.decode(new byte[]{}, 73), desc);
    // Failures can be reported before any ad info has been stored.
    if (this.adInfo != null) {
      AnalyticsReporter.reportAdEvent(this.adInfo.getUpId(), this.adInfo, AltStringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 16), this.loadTime, StringDecoder.decode(new byte[]{}, 72));
    }
    if (this.adListener != null) {
      this.adListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
    }
  }

  public final void bindClickListener(View target, View.OnClickListener listener) {
    if (target != null) {
      target.setOnClickListener(listener);
    }
  }

  public final View.OnClickListener createClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View target) {
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(target);
        // The tracker can veto a click for this ad and area; a vetoed click reports nothing and
        // leaves the ad on screen.
        if (!clickTracker.isClickAllowed(adInfo, clickAreaType)) {
          return;
        }
        Logger2.debug(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 192));
        reportAdEvent(AdEvent.CLICK);
        // The order is: report the CLICK event, record the click with the tracker, then notify the
        // listener and dismiss.
        clickTracker.onAdClick(adInfo, clickAreaType);
        AdShower.this.onAdClicked();
      }
    };
  }

  public final void openLandingPage(String url) {
    try {
      // An empty url, a missing container or a missing or finished host activity each make this a
      // silent no-op.
      if (TextUtils.isEmpty(url)) {
        return;
      }

      ViewGroup viewGroup = container;
      if (viewGroup == null) {
        return;
      }

      Activity activity = ActivityUtils.findActivity(viewGroup);

      if (activity == null || ActivityUtils.isActivityDead(activity)) {
        return;
      }
      // The ad is cached under its id, and the same id goes into the intent, so the landing page
      // is opened with the ad's id alongside the url.
      AdInfoCache.putAdInfo(adInfo.getId(), adInfo);
      Intent intent = new Intent(activity, WebViewActivity.class);
      // FLAG_ACTIVITY_NEW_TASK makes the landing page start in a new task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(StringDecoder.decode(new byte[]{}, 236), adInfo.getId());
      intent.putExtra(StringDecoder.decode(new byte[]{}, 182), url);
      intent.putExtra(AltStringDecoder.decode(new byte[]{}, 193), AltStringDecoder.decode(new byte[]{}, 177));
      activity.startActivity(intent);
      Logger2.info(StringDecoder.decode(new byte[]{}, 221), AltStringDecoder.decode(new byte[]{}, 166));
    } catch (Exception e) {
      // Failures while launching are logged and swallowed; the splash carries on unaffected.
      Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 136), AltStringDecoder.decode(new byte[]{}, 23), e);
    }
  }

  public final void dismissAd() {
    Logger2.debug(AltStringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 202));
    // The listener hears onAdDismissed as soon as the fade starts, while the container still holds
    // the ad for fadeDuration.
    fadeOut();
    if (this.adListener != null) {
      this.adListener.onAdDismissed();
    }
  }
}
