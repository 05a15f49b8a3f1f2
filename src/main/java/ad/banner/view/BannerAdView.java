/*
 * Renders one banner ad inside a FrameLayout and reports what happens to a BannerViewListener.
 * setAdInfo maps the ad's template type to a layout, inflates it into this view, binds child views
 * and click handlers, then loads the ad's local image file. The image is decoded on a worker pool
 * and bound back on the UI thread: the image template only sets one picture, while other templates
 * fill a two-page flipper, summary, ad mark and button. Clicks on bound views carry the TouchInfo
 * captured in onInterceptTouchEvent. setViewListener must run before setAdInfo, because an empty
 * image path reports failure synchronously inside setAdInfo.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.monitor.TouchInfo;
import ad.util.LayoutValues;
import ad.util.Logger2;
import ad.util.ResourceUtils;
import ad.util.SdkContext;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import ad.util.ViewUtils;
import app.net.util.BitmapUtils;
import app.device2.DeviceUtils;

/**
 * Banner Ad View.
 */
public final class BannerAdView extends FrameLayout {
    /**
     * Creates a new listener on each call. It reads touchState when the click fires, not when the
     * listener is built, so it passes the most recently intercepted gesture. Clicks are dropped
     * while no listener is set.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onBannerClick(v, touchState);
                }
            }
        };
    }
    /**
     * The UI-thread step reads views bound by bindViews, so this runs only after setAdInfo has
     * inflated and bound the layout.
     */
    private void setImage(final String imagePath) {
        // Decode off the UI thread, then bind the views on the UI thread.
        ThreadPools.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                // decodeFile returns null for a missing or undecodable file, and the null check
                // below handles that.
                final Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath, BitmapUtils.getDecodeOptions());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode reports onLoadFailed and returns early, so notifyShown
                        // is never reached for this image.
                        if (imageBitmap == null) {
                            notifyLoadFailed();
                            return;
                        }
                        if (!isImageTemplate()) {
                            Logger2.debug(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 0));
                            // Clearing first stops repeated calls from piling up extra pages in
                            // the flipper.
                            imageFlipper.removeAllViews();
                            // Both pages show the same bitmap and use the picture click path, so
                            // the flipper swaps between identical images every 3000 ms.
                            for (int i = 0; i < 2; ++i) {
                                ImageView imageView = (ImageView) ViewUtils.inflateWithClickArea(context,
                                        ResourceUtils.getLayoutId(StringDecoder2.decode(new byte[]{}, 163)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(imageBitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                imageFlipper.addView(imageView);
                            }
                            imageFlipper.setFlipInterval(3000);
                            imageFlipper.startFlipping();


                            admarkView.setText(adInfo.getAdMark());

                            // The summary colour comes from one of two colour resources, chosen by
                            // whether the device is in dark mode.
                            summaryView.setTextColor(getResources().getColor(ResourceUtils.getColorId(DeviceUtils.isDarkMode(BannerAdView.this.getContext()) ?
                                    StringDecoder2.decode(new byte[]{}, 48) : StringDecoder2.decode(new byte[]{}, 98))));
                            summaryView.setText(adInfo.getSummary());

                            // Each of these three calls checks its own template condition, so for
                            // a given template only the matching steps change anything.
                            showButtonIfFlip();
                            styleButtonDelayed();
                            hideLogoAndAnimateButton();

                        } else {
                            Logger2.debug(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 96));
                            pictureView.setImageBitmap(imageBitmap);
                            admarkView.setText(adInfo.getAdMark());
                        }

                        // Both template branches reach this point only when the bitmap decoded, so
                        // onShown always follows a successful bind.
                        notifyShown();
                    }
                });
            }
        });
    }

    /**
     * For the button template, sets the banner text at once and then restyles the button 1000 ms
     * later with white text on a drawable background. The delay goes through the SDK main handler.
     */
    public final void styleButtonDelayed() {
        if (isButtonTemplate()) {
            bindBannerText();
            SdkContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setBackgroundResource(ResourceUtils.getDrawableId(StringDecoder2.decode(new byte[]{}, 200)));
                }
            }, 1000L);

        }
    }

    /**
     * Null views are skipped, so a layout without a given child simply gets no listener.
     */
    public final void bindClickListener(View v, View.OnClickListener onClickListener) {
        if (v != null) {
            v.setOnClickListener(onClickListener);
        }
    }

    /**
     * Finds children inside contentRoot, so it depends on setAdInfo having inflated the layout
     * first. Non-image templates bind the summary, flipper, button and logo, and the image
     * template binds only pictureView. Both then bind the root, ad mark, close and forward views.
     * Every one of these uses the banner click path except the close view, which calls
     * onCloseClicked.
     */
    public final void bindViews() {
        View clickView = null;
        if (!isImageTemplate()) {
            summaryView = (TextView) ViewUtils.findViewWithType(contentRoot, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 175)), ClickAreaType.TYPE_SUMMARY);
            imageFlipper = (ViewFlipper) ViewUtils.findView(contentRoot, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 77)));
            buttonView = (TextView) ViewUtils.findViewWithType(contentRoot, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 89)), ClickAreaType.TYPE_BUTTON);
            logoView = (ImageView) ViewUtils.findView(contentRoot, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 50)));
            Glide.with(context).load(ResourceUtils.getDrawableId(StringDecoder2.decode(new byte[]{}, 62))).into(logoView);
            bindClickListener(summaryView, getBannerViewClickListener());
            clickView = buttonView;
        } else {
            // The chained assignment stores pictureView and also makes it the click target bound
            // below.
            clickView = pictureView = (ImageView) ViewUtils.findViewWithType(contentRoot, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 2)), ClickAreaType.TYPE_PICTURE);
        }
        bindClickListener(clickView, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findViewWithType(contentRoot, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 219)), ClickAreaType.TYPE_OTHER);
        admarkView = (TextView) ViewUtils.findViewWithType(contentRoot, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 116)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(contentRoot, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 12)));
        forwardView = (ImageView) ViewUtils.findViewWithType(contentRoot, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 74)), ClickAreaType.TYPE_FORWARD);
        bindClickListener(bannerRoot, getBannerViewClickListener());
        bindClickListener(admarkView, getBannerViewClickListener());
        bindClickListener(forwardView, getBannerViewClickListener());
        bindClickListener(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onCloseClicked();
                }
            }
        });
    }

    /**
     * For the flip template, fills and wires the banner button text.
     */
    public final void showButtonIfFlip() {
        if (isFlipTemplate()) {
            bindBannerText();
        }
    }

    /**
     * Looks the button up by resource id as a button click area, then sets the ad's banner text,
     * the banner click listener and ellipsizing. It does nothing when the layout has no such view.
     */
    public final void bindBannerText() {
        TextView tv = (TextView) ViewUtils.findViewWithType(contentRoot, ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 243)), ClickAreaType.TYPE_BUTTON);
        if (tv != null) {
            tv.setText(adInfo.getBannerText());
            tv.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeOnLayout(tv);
        }
    }

    /**
     * logoView and buttonView are used without null checks, so a layout that matches this template
     * must contain both of them.
     */
    public final void hideLogoAndAnimateButton() {
        if (isLogoTemplate()) {
            logoView.setVisibility(GONE);
            buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceUtils.getAnimId(StringDecoder2.decode(new byte[]{}, 180))));
        }
    }
    /**
     * The layout-based template checks compare templateStyle, which is the layout id chosen in
     * setAdInfo, with specific layout resource ids.
     */
    public final boolean isFlipTemplate() {
        return templateStyle == ResourceUtils.getLayoutId(StringDecoder2.decode(new byte[]{}, 254));
    }
    public final boolean isImageTemplate() {
        return templateStyle == ResourceUtils.getLayoutId(StringDecoder2.decode(new byte[]{}, 101));
    }

    public final boolean isButtonTemplate() {
        return templateStyle == ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 83));
    }

    /**
     * Unlike the other checks, this one reads the template type string from adInfo, so adInfo must
     * already be set.
     */
    public final boolean isLogoTemplate() {
        return adInfo.getTemplateType().equals(StringDecoder.decode(new byte[]{}, 182));
    }
    public ImageView logoView;

    public ViewFlipper imageFlipper;

    public TextView admarkView;

    public TextView summaryView;
    public ImageView pictureView;

    public ViewGroup bannerRoot;

    public ImageView closeView;

    public ImageView forwardView;

    public BaseAdInfo adInfo;

    public BannerViewListener viewListener;

    public TextView buttonView;

    public ViewGroup contentRoot;

    /**
     * Holds the layout resource id picked in setAdInfo and stays 0 until then.
     */
    public int templateStyle = 0;

    public Context context;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    /**
     * The null checks let this run for the image template or before binding, when the flipper and
     * button were never assigned.
     */
    public void stopAnimations() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 172));
        if (imageFlipper != null) {
            imageFlipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    public void notifyLoadFailed() {
        Logger2.error(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 148));
        if (viewListener != null) {
            viewListener.onLoadFailed();
        }
    }

    /**
     * The view is made visible before onShown fires, so the listener sees it already shown.
     */
    public void notifyShown() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 56));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    /**
     * Time in milliseconds of the last ACTION_DOWN, used for the tap-duration test.
     */
    public long touchDownTime;
    /**
     * -1 means the slop has not been read yet, and onInterceptTouchEvent loads it on first use.
     */
    public int touchSlop = -1;
    public TouchInfo touchState = new TouchInfo();

    public interface BannerViewListener {
        void onLoadFailed();

        void onCloseClicked();

        void onBannerClick(View view, TouchInfo touchState);

        void onShown(BannerAdView view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The slop is read lazily because it needs a Context, and it is cached after the first
        // event.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        // Only down and up events are recorded. Move and cancel events leave touchState unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // A fresh object for each gesture keeps the screen position of an earlier tap from
            // carrying over into a gesture that is not a tap.
            touchState = new TouchInfo();
            // app.monitor.TouchInfo's fields, as the monitor urls read them (and BannerAdView2 writes them)
            touchState.width = (int) ev.getX();
            touchState.x = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchState.downY = (int) ev.getX();
            touchState.height = (int) ev.getY();

            touchState.downX = getWidth();
            touchState.upY = getHeight();

            // For example, a down at (10, 20) and an up at (14, 23) with a slop of 8 give dx 4 and
            // dy 3. Both are under the slop, so if dt is under the tap timeout the screen location
            // is recorded.
            float dx = Math.abs(touchState.downY - touchState.width);
            float dy = Math.abs(touchState.height - touchState.x);
            float dt = Math.abs(System.currentTimeMillis() - touchDownTime);

            // A short touch within the slop counts as a tap; record the view's screen position.
            if (dx < touchSlop && dy < touchSlop && dt < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchState.upX = location[0];
                touchState.y = location[1];
            }
        }
        // Always defers to the superclass, so the touch is only observed and children still
        // receive it.
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(BannerViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * The template type maps to a layout id that is stored in templateStyle, which the template
     * checks read. The layout is then inflated into this view and bound before any image work
     * starts.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        int innerStyle = LayoutValues.getModeValue(adInfo.getTemplateType());
        templateStyle = innerStyle;
        contentRoot = (ViewGroup) ViewUtils.inflateViewWithGroup(context, innerStyle, this);
        bindViews();

        String imgPath = adInfo.getImgLocalPath();
        // A null or empty path fails synchronously, inside this call, without any decode.
        if (TextUtils.isEmpty(imgPath)) {
            notifyLoadFailed();
        } else {
            setImage(imgPath);
        }
    }

}
