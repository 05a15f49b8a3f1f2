/*
 * Builds a full-screen splash ad on top of NativeAdView. setupView chooses one of two layouts from
 * SplashConfig, registers view ids in a ViewBinder, fills the title, flag and button texts and the
 * host app's name, version and icon, then adds rootView to this view. The image area is filled
 * later, by either renderView (a supplied view plus an image loaded from getTitle()) or setImage
 * (a bitmap); both finish by pinning controlBar to the bottom-right corner. A four-second
 * countdown is created in setupView but started only by handleClick; the skip tap and the
 * countdown's end both go through onShown, which cancels the timer before calling super. setupView
 * must run first, because the other methods use the fields it assigns.
 */
package ui.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbutton.ActionButton;
import com.quavotor.AspectRatioFrameLayout;

import ad.container.AdHost;
import ad.container.AdInfo;
import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.ads.nativead.view.NativeAdView;
import app.cache.params.SplashConfig;
import app.image.cache.BitmapCache;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

public class SplashAdView extends NativeAdView {

    /**
     * Assigned only in setupView and null before it; fillAppInfo looks up its views through it.
     */
    public ViewGroup rootView;

    /**
     * Created in setupView, started in handleClick and cancelled in onShown.
     */
    public CountDownTimer countDownTimer;
    public AspectRatioFrameLayout imageContainer;
    public TextView skipText;
    /**
     * Built in code rather than inflated; it is attached to imageContainer only when renderView or
     * setImage runs, after which populateLayout fills it.
     */
    public LinearLayout controlBar;

    public SplashAdView(Context context, AdView model) {
        super(context, model);
    }

    @Override
    public void setupView() {
        // A value of 0 selects splash_layout_2 and container mode 0; any other value selects
        // splash_layout_1 and mode 1.
        int imageMode = SplashConfig.getInstance().getOrientation();

        if(imageMode == 0){
            // Inflated with no parent, so the root's own layout attributes are dropped; addView at
            // the end of setupView supplies MATCH_PARENT params instead.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_layout_2, null);
        }else{
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_layout_1, null);
        }

        TextView flagView = rootView.findViewById(R.id.flag_text);

        skipText = rootView.findViewById(R.id.skip_btn);
        imageContainer = rootView.findViewById(R.id.image_layout);
        TextView titleView = rootView.findViewById(R.id.title_text);
        ActionButton clickButton = rootView.findViewById(R.id.click_button);
        // The button's inner TextView takes R.id.icon so that setIconId below points at it;
        // setText(flag) and registerCallback later use the same view.
        clickButton.getTextView().setId(R.id.icon);

        controlBar = new LinearLayout(getContext());
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        // This id is what setLayoutId refers to.
        controlBar.setId(R.id.control_bar);

        ViewBinder.Builder builder = new ViewBinder.Builder(rootView);
        builder.setIconId(R.id.icon);
        builder.setTextId(R.id.flag_text);
        builder.setTitleId(R.id.title_text);
        builder.setMainImageId(R.id.image_layout);
        builder.setLayoutId(R.id.control_bar);
        // Stored in the inherited builder field.
        this.builder = builder;

        if(imageMode == 0){
            imageContainer.setMode(0);
        }else{
            imageContainer.setMode(1);
        }

        // Ticks every 100 ms for 4000 ms. At 3950 ms left, seconds is 3 and the label shows 4; at
        // 950 ms left it shows 1. A first tick at exactly 4000 ms gives seconds 4, so the label
        // stays as inflated until the next tick.
        countDownTimer = new CountDownTimer(4000, 100) {
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;

                if (skipText != null) {
                    if (seconds < 4) {
                        skipText.setVisibility(View.VISIBLE);
                        skipText.setText(TextDecoder.decode(new byte[]{}, 56) + (seconds + 1)
                                + StringDecoder.decode(new byte[]{}, 105));
                    }
                }
            }

            public void onFinish() {
                // The timer has already finished, so the cancel in onShown has no effect here, and
                // super.onShown still runs.
                onShown();
            }
        };

        // 设置背景为白色，去掉 padding 和 margin
        View container = rootView.findViewById(R.id.click_container);
        container.setBackgroundColor(Color.WHITE);
        container.setPadding(0, 0, 0, 0);

        // The cast requires click_container's parent in both layouts to be a FrameLayout.
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) container.getLayoutParams();
        lps.setMargins(0, 0, 0, 0);
        container.setLayoutParams(lps);

        // Added before the promoData check, so the container is clickable even without ad data.
        clickViews.add(container);

        // With no promoData the method returns here: rootView is never added to this view, and app
        // info and click listeners are not set.
        if (promoData == null) {
            return;
        }

        if (clickButton != null) {
            clickButton.setButtonColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 201)));
            clickButton.setLabelColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 245)));
        }

        // An empty title becomes ""; the description and the tag fall back to fixed StringDecoder
        // values instead.
        String clickText = !TextUtils.isEmpty(promoData.getTitle())
                ? promoData.getTitle() : "";

        String descText = !TextUtils.isEmpty(promoData.getDescription())
                ? promoData.getDescription() : StringDecoder.decode(new byte[]{}, 154);

        String flag = !TextUtils.isEmpty(promoData.getAdTag())
                ? promoData.getAdTag() : StringDecoder.decode(new byte[]{}, 223);

        if (flagView != null && !TextUtils.isEmpty(descText)) {
            flagView.setText(descText);
        }

        // When the title is empty, the description is used for it, so a title "" and a description
        // "Sale" show "Sale" in both titleView and flagView.
        if(!TextUtils.isEmpty(clickText) || !TextUtils.isEmpty(descText)){
            if(TextUtils.isEmpty(clickText)){
                clickText = descText;
            }
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(clickText);
        }

        clickViews.add(imageContainer);

        clickViews.add(clickButton);
        clickButton.getTextView().setText(flag);

        // Reads this app's own package info, not the advertised one.
        fillAppInfo();

        bindClickListeners(clickButton);

        AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 149), TextDecoder.decode(new byte[]{}, 46));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // rootView is added last, after all its children are set up.
        addView(rootView, layoutParams);
    }

    @Override
    public void onShown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onShown();
    }

    @Override
    public String getLandingUrl() {
        return StringDecoder.decode(new byte[]{}, 153);
    }

    @Override
    public boolean applyLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Uses the label resource when labelRes is non-zero, and otherwise loadLabel. A
     * NameNotFoundException is only printed, which leaves all three views as inflated. The setText
     * calls need both layouts to contain these ids.
     */
    public final void fillAppInfo() {
        TextView appName = rootView.findViewById(R.id.app_name);
        TextView appVersion = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);

        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int stringId = pi.applicationInfo.labelRes;
            appName.setText(stringId != 0 ? getContext().getResources().getString(stringId) : pi.applicationInfo.loadLabel(pm));

            appVersion.setText(pi.versionName);

            appIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renderView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        imageContainer.setRatio(4f / 3);
        AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 176) + (4f / 3));

        fillContainer(imageContainer, null);

        imageContainer.addView(view, layoutParams);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(controlBar, lp);
        populateLayout(controlBar);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // A null bitmap is reported one of two ways: through reportEvent when the status code is
        // not -1, or else through the static sendEvent with the SPLASH type and the session id.
        // loading is then cleared and no views are added.
        if (bitmap == null) {
            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 221));
            // 发送失败事件

            if(adInfo.getStatusCode() != -1){
                adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 161), "");
            }else{
                AdInfo.sendEvent(adInfo.getConfigValue(TextDecoder.decode(new byte[]{}, 245)), AdInfo.EventType.SPLASH,
                        adInfo.getSessionId());
            }

            loading = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.cover_image);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // 小图按原始尺寸显示
        if (imageWidth >= 150 && imageHeight >= 150) {

        } else {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }

        // Only landscape bitmaps change the ratio, for example 1200x600 gives 2.0. Square or
        // portrait ones keep the container's current ratio.
        if(imageWidth > imageHeight){
            imageContainer.setRatio(imageWidth * 1f / imageHeight);
        }

        imageContainer.addView(imageView, layoutParams);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the control bar sits above it in the bottom-right corner.
        imageContainer.addView(controlBar, lp);
        populateLayout(controlBar);
    }

    public final void bindClickListeners(ActionButton clickButton) {
        // An empty listener makes this view consume taps on blank areas, so they do not fall
        // through to views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截空白区域的点击
            }
        });
        // Tapping skip ends the splash early, the same way the countdown does.
        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShown();
            }
        });
        registerCallback(clickButton.getTextView());
    }

    /**
     * With a preloaded bitmap, the image and the mask are added at once. Otherwise getTitle() is
     * used as the image URL: an empty ImageView and the mask are added immediately, and the bitmap
     * is set when loading succeeds. When that URL is empty, nothing is added. In both cases the
     * mask is added after the image, so it covers it, stretched with FIT_XY.
     */
    public final void fillContainer(AspectRatioFrameLayout container, Bitmap preloadedBitmap) {
        if (preloadedBitmap != null) {
            ImageView imageView = createImageView(getContext(), preloadedBitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.main_mask);
            container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.main_mask);
                container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onFailure(String url, String message) {
                        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 66) + message);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A success that arrives with adInfo unset, or with no bitmap, is only
                        // logged, and the image view stays empty.
                        if (adInfo == null) {
                            AppLog.logDebugTagged(TextDecoder.decode(new byte[]{}, 28), TextDecoder.decode(new byte[]{}, 111));
                            return;
                        }

                        if (bitmap == null) {
                            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 41), TextDecoder.decode(new byte[]{}, 198));
                            return;
                        }
                        AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 147));
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 74));
    }

    @Override
    public void handleClick(AdHost host, String reason) {
        super.handleClick(host, reason);

        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
