/*
 * Builds an ad banner from a BaseAdInfo and reports its lifecycle to a BannerViewListener. bind
 * picks the template layout, inflates it into this frame, then bindViews finds the child views,
 * wires their clicks and fills in the ad's text. If the ad has a local image path, setImage loads
 * it and then show makes the banner visible; with no path, showFallback runs instead. Touches are
 * watched in onInterceptTouchEvent, and the resulting TouchInfo is handed to onBannerClick.
 * release stops the flipping and the button animation.
 */
package ad.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.util.ActivityUtils;
import app.device2.DeviceUtils;
import ad.util.Logger2;
import ad.util.ResourceUtils;
import ad.util.RoundOutlineProvider;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import ad.util.ViewUtils;
import app.animation.BounceAnimator;
import app.common.AdInfoCache;
import app.monitor.TouchInfo;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public final class BannerAdView2 extends FrameLayout {

    /**
     * Both are set by bind. openWebView needs both to launch its activity, and bindViews reads
     * adInfo for its text.
     */
    public Activity activity;
    public BaseAdInfo adInfo;

    public Context context;

    public ImageView imageView;
    public ViewGroup rootView;
    public ViewGroup bannerRoot;
    public ViewFlipper flipper;
    public BannerViewListener viewListener;

    public TextView summaryView;
    public TextView downloadView;
    public TextView adMarkView;
    public MimoTemplateFiveElementsView fiveElementsView;
    public ImageView closeView;
    public ImageView forwardView;

    /**
     * Touch state filled by onInterceptTouchEvent. touchSlop starts at -1 to mean "not yet read
     * from ViewConfiguration", and touchInfo is replaced by a new object on every ACTION_DOWN.
     */
    public long touchStartTime;
    public int touchSlop = -1;
    public TouchInfo touchInfo = new TouchInfo();

    /**
     * Chosen in bind from the ad info. It decides the inflated layout, which branch setImage
     * takes, and the five-elements text colour and shadow.
     */
    public BannerAdTemplateType templateType;
    /**
     * Created lazily by startFlip and set back to null by release, so the next startFlip builds a
     * fresh one.
     */
    public BounceAnimator flipController;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * Returns a new listener on each call. It reads viewListener only when a click happens, so a
     * listener set after binding still receives clicks.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onBannerClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * Hops to the scheduled pool and then back to the UI thread before touching any views. This
     * means the image, and the show call after it, arrive after bind has already returned.
     */
    private void setImage(final String localPath) {
        ThreadPools.scheduledPool.submit(new Runnable() {

            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());

                            flipper.removeAllViews();
                            // Adds two ImageViews loaded from the same path, so the flipper
                            // alternates between two identical copies of the banner image.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(localPath).centerCrop()
                                        .error(ResourceUtils.getResourceIdByTypeE(StringDecoder.decode(new byte[]{}, 43)))
                                        .placeholder(ResourceUtils.getResourceIdByTypeE(StringDecoder2.decode(new byte[]{}, 75)))
                                        .into(imageView);
                                flipper.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                            }

                            // Outline clipping needs API 21 or later. On older devices the flipper
                            // keeps square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundOutlineProvider(DeviceUtils.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }

                            // Switches to the other child every 3000 ms, and startFlip starts the
                            // download-button animation alongside it.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            startFlip();
                        } else {
                            Glide.with(getContext()).load(localPath).into(imageView);
                            imageView.setOnClickListener(getBannerViewClickListener());
                        }

                        // Runs in both branches, so the banner becomes visible and onShown fires
                        // only once the image views are set up.
                        show();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the layout has no download view. A running animator is cancelled before it
     * is replayed, and an existing instance is reused instead of being recreated.
     */
    public final void startFlip() {
        if (downloadView != null) {
            if (flipController != null && flipController.isRunning()) {
                flipController.cancel();
            }

            if (flipController == null) {
                flipController = new BounceAnimator(false);
            }
            flipController.playOn(downloadView);
            flipController.start();
        }
    }

    /**
     * Sets adInfo, activity and templateType before bindViews, which depends on all three.
     * showFallback runs synchronously here, so setViewListener must be called before bind if
     * onFallback is to reach a listener.
     */
    public void bind(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout id depends on both the template type and whether the ad uses app elements.
        // The layout is inflated with this view as its parent.
        int layoutId = this.templateType.getLayoutId(adInfo.isUseAppElements());
        View child = ViewUtils.inflateViewWithGroup(context, layoutId, this);
        this.rootView = (ViewGroup) child;
        bindViews();
        String localPath = adInfo.getImgLocalPath();
        // A null or empty path skips image loading, so show is never called and only onFallback is
        // reported.
        if (TextUtils.isEmpty(localPath)) {
            showFallback();
        } else {
            setImage(localPath);
        }
    }

    public final void setClickListenerSafe(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing for a null or empty url, or when the activity is dead.
     */
    public final void openWebView(String url) {
        try {
            if (!TextUtils.isEmpty(url) && !ActivityUtils.isActivityDead(this.activity)) {
                // The ad info is stored in AdInfoCache under its id, and the intent carries that
                // same id as an extra alongside the url.
                AdInfoCache.putAdInfo(this.adInfo.getId(), this.adInfo);
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from the bound
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 181), this.adInfo.getId());
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 93), url);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 62));
                this.activity.startActivity(intent);
                Logger2.info(StringDecoder.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 190));
            }
        } catch (Exception ex) {
            Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 138), ex);
        }
    }

    /**
     * Can be called more than once. Each step checks for null, and nulling flipController makes a
     * second call skip the cancel.
     */
    public void release() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 60));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (flipController != null) {
            flipController.cancel();
            flipController = null;
        }
    }

    /**
     * Needs rootView, adInfo and templateType to be set, which bind does first. Any view missing
     * from the chosen layout stays null, and every use below checks for that.
     */
    public final void bindViews() {
        summaryView = (TextView) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 65)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 87)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 205)), ClickAreaType.TYPE_BUTTON);
        imageView = (ImageView) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 51)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 185)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 32)), ClickAreaType.TYPE_ADMARK);
        // The close view is looked up without a click-area type, unlike the other views.
        closeView = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 173)));
        forwardView = (ImageView) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 23)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithType(rootView, ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{}, 202)), ClickAreaType.TYPE_OTHER);

        // The summary, button, root, ad mark and forward views all report onBannerClick with the
        // current touchInfo. Only the close view reports onClose instead.
        setClickListenerSafe(summaryView, getBannerViewClickListener());
        setClickListenerSafe(downloadView, getBannerViewClickListener());
        setClickListenerSafe(bannerRoot, getBannerViewClickListener());
        setClickListenerSafe(adMarkView, getBannerViewClickListener());
        setClickListenerSafe(forwardView, getBannerViewClickListener());
        setClickListenerSafe(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });

        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }

        // Only layouts that include this view get the app's name, developer, version, privacy and
        // permission data.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());

            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());

            // Both item callbacks pass their url to openWebView.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View v, String url) {
                    openWebView(url);
                }

                @Override
                public void b(View v, String url) {
                    openWebView(url);
                }
            });
        }
    }

    /**
     * Logs an error and notifies the listener. The view's visibility is left unchanged.
     */
    public void showFallback() {
        Logger2.error(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 136));
        if (viewListener != null) {
            viewListener.onFallback();
        }
    }

    /**
     * Makes the view visible before onShown fires, so the listener receives a banner that is
     * already showing.
     */
    public void show() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 41));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The scaled slop is read once, on the first intercepted event, and then cached.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // On ACTION_DOWN, the start time is recorded and a new TouchInfo stores the event's x in
        // width and its y in x.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartTime = System.currentTimeMillis();
            touchInfo = new TouchInfo();
            touchInfo.width = (int) ev.getX();
            touchInfo.x = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.downY = (int) ev.getX();
            touchInfo.height = (int) ev.getY();
            touchInfo.downX = getWidth();
            touchInfo.upY = getHeight();
            float dx = Math.abs(touchInfo.downY - touchInfo.width);
            float dy = Math.abs(touchInfo.height - touchInfo.x);
            float dt = Math.abs(System.currentTimeMillis() - touchStartTime);
            // The view's screen position is only recorded for a short, still tap
            if (dx < touchSlop && dy < touchSlop && dt < ViewConfiguration.getTapTimeout()) {
                int[] output = new int[2];
                getLocationOnScreen(output);
                touchInfo.upX = output[0];
                touchInfo.y = output[1];
            }
        }
        // The decision to intercept is left to the superclass, so this method only observes events
        // and does not take them from the children.
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Callbacks run on the UI thread from click handlers, from setImage's posted task and from
     * bind. onBannerClick receives the clicked view and the touchInfo current at click time.
     */
    public interface BannerViewListener {

        void onFallback();

        void onClose();

        void onShown(BannerAdView2 bannerAdView);

        void onBannerClick(View root, TouchInfo info);
    }

}
