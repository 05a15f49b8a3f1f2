/*
 * Builds a native banner ad view on top of NativeAdView. setupView inflates the layout, finds the
 * title, body, call-to-action, media and choices views, adds a code-built container and fills the
 * texts from promoData, so it must run before setImage or renderView, which use mediaFrame and
 * buttonContainer. Both of those stack a background image and a mask in the media frame through
 * inflateTextLayout, add their own content on top, then call populateLayout on the container. The
 * bitmap field is shared by those paths and onShown, which recycles it; handleClick starts a
 * repeating animation on the body text.
 */
package ui.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotor.AspectRatioFrameLayout;

import app.R;
import ad.container.AdHost;
import ads.mediation.model.AdData;
import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.ads.nativead.view.NativeAdView;
import app.device2.DeviceUtils;
import app.image.cache.BitmapCache.LoadCallback;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class BannerView2 extends NativeAdView {
    private ViewGroup inflatedView;
    private RelativeLayout rootLayout;
    private AspectRatioFrameLayout mediaFrame;
    private LinearLayout buttonContainer;
    private TextView bodyView;
    /**
     * Banner height in dp (see applyLayout), also the base of the media width: if 100dp converts
     * to 300px, the width is 300 * 16 / 9 = 533px, multiplied before dividing so integer division
     * loses only the remainder.
     */
    private static int defaultWidthDp = 100;

    /**
     * Holds either the RGB_565 copy made in setImage or the bitmap delivered by the loader;
     * onShown recycles it and sets it to null.
     */
    private Bitmap bitmap;

    static {
        StringDecoder.decode(new byte[]{}, 239);
    }

    public BannerView2(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        img.setId(2131296673);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;

        if(w == h) {    // 首先进行判断是否为正方形
            if (w < 150 || h < 150) {    // 比较小的宽高
                // Because w equals h here, a square under 150px on a side keeps its own pixel
                // size, centred (a 100x100 bitmap stays 100x100 px); larger squares and all
                // non-square bitmaps fill the frame.
                lp.width = w;
                lp.height = h;
            }
        }

        // The mutable RGB_565 copy, not the caller's bitmap, is kept in the field and later
        // recycled by onShown.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background and mask go in first so that img, added after them, is drawn over both by
        // the FrameLayout.
        inflateTextLayout(mediaFrame, this.bitmap);
        mediaFrame.addView(img, lp);
        populateLayout(buttonContainer);
    }

    /**
     * Fills the media frame behind the main content in one of three ways: with a bitmap, a
     * full-frame image plus a mask drawable; without one but with a non-empty getTitle() value, a
     * placeholder image plus mask whose picture is loaded asynchronously from that value;
     * otherwise only a background colour.
     */
    public final void inflateTextLayout(FrameLayout mediaFrameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView valueImageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams valueLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaFrameLayout.addView(valueImageView, valueLayoutParams);
            ImageView darkMask = new ImageView(getContext());
            darkMask.setScaleType(ImageView.ScaleType.FIT_XY);
            darkMask.setImageResource(2131230843);
            mediaFrameLayout.addView(darkMask, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imgUrl = getTitle();
            if (!TextUtils.isEmpty(imgUrl)) {
                final ImageView img = createImageView(getContext(), null);
                mediaFrameLayout.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView darkMask2 = new ImageView(getContext());
                darkMask2.setScaleType(ImageView.ScaleType.FIT_XY);
                darkMask2.setImageResource(2131230843);
                mediaFrameLayout.addView(darkMask2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The callback may run after the view's ad is gone, so both branches return early
                // when adInfo is null; a null bitmap or a failure falls back to a background
                // colour instead of an image.
                loadImage(imgUrl, new LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if(adInfo == null) {
                            AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 154), AltStringDecoder.decode(new byte[]{}, 41));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog.logDebugMessage(AltStringDecoder.decode(new byte[]{}, 170), AltStringDecoder.decode(new byte[]{}, 118));
                            mediaFrameLayout.setBackgroundColor(Color.parseColor(AltStringDecoder.decode(new byte[]{}, 136)));
                        } else {
                            AppLog.logDebugMessage(AltStringDecoder.decode(new byte[]{}, 69), AltStringDecoder.decode(new byte[]{}, 62));
                            // Storing the loaded bitmap means a later onShown recycles it as well.
                            BannerView2.this.bitmap = bitmap;
                            img.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String reason) {
                        if(adInfo == null) {
                            AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 212), AltStringDecoder.decode(new byte[]{}, 181));
                            return;
                        }
                        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 190) + reason);
                        mediaFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 81)));
                    }
                });
            } else {
                mediaFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 40)));
            }
        }
        AppLog.logDebugMessage(AltStringDecoder.decode(new byte[]{}, 212),
                AltStringDecoder.decode(new byte[]{}, 56));

    }

    @Override
    public void setupView() {
        // Inflated with a null parent, so the explicit params below set full width, wrapped height
        // and bottom gravity.
        inflatedView = (ViewGroup) LayoutInflater.from(getContext()).inflate(2131493121, null);

        FrameLayout.LayoutParams inflatedParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        inflatedParams.gravity = Gravity.BOTTOM;
        addView(inflatedView, inflatedParams);

        rootLayout = (RelativeLayout) this.findViewById(R.id.native_banner_parent);
        bodyView = findViewById(R.id.ad_line2);
        TextView actionView = findViewById(R.id.ad_cta);
        TextView titleView = (TextView)this.findViewById(R.id.ad_title);
        mediaFrame = this.findViewById(R.id.ad_media);
        ImageView adChoices = this.findViewById(R.id.ad_choices);

        // Built in code and given R.id.ad_layout so the layout id recorded in the ViewBinder below
        // refers to this container, pinned to the root's bottom-right corner.
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setId(R.id.ad_layout);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(buttonContainer, containerParams);

        // Records the view ids for the mediation layer and stores the builder in the inherited
        // field.
        ViewBinder.Builder builder = new ViewBinder.Builder(inflatedView);
        builder.setTextId(R.id.ad_line2);
        builder.setMediaViewId(R.id.ad_media);
        builder.setLayoutId(R.id.ad_layout);
        builder.setCallToActionId(R.id.ad_cta);
        builder.setTitleId(R.id.ad_title);
        this.builder = builder;

        ViewGroup.LayoutParams mediaLayoutParams = mediaFrame.getLayoutParams();
        mediaLayoutParams.width = DeviceUtils.dpToPx(getContext(), defaultWidthDp) * 16 / 9;
        mediaFrame.setLayoutParams(mediaLayoutParams);

        // The title and choices views are left out of the click targets.
        clickViews.add(rootLayout);
        clickViews.add(mediaFrame);
        clickViews.add(bodyView);
        clickViews.add(actionView);

        String titleStr = "";
        if (!TextUtils.isEmpty(promoData.getTitle())) {
            titleStr = promoData.getTitle();
        }
        if (!TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so the other views keep their
            // positions when the title is empty or null.
            titleView.setVisibility(View.INVISIBLE);
        }

        String bodyStr;
        if (!TextUtils.isEmpty(promoData.getBody())) {
            bodyStr = promoData.getBody();
            bodyView.setText(bodyStr);
        } else {
            // An empty or null body falls back to a fixed decoded string; the call-to-action below
            // follows the same rule.
            bodyStr = StringDecoder.decode(new byte[]{}, 124);
            bodyView.setText(bodyStr);
        }

        String actionStr;
        if (!TextUtils.isEmpty(promoData.getCallToAction())) {
            actionStr = promoData.getCallToAction();
        } else {
            actionStr = StringDecoder.decode(new byte[]{}, 26);
        }
        actionView.setText(actionStr);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping the choices icon runs onShown, which also releases the stored bitmap.
        adChoices.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerView2.this.onShown();
            }
        });
        registerCallback(bodyView);
    }

    @Override
    public void onShown() {
        super.onShown();
        // The isRecycled check avoids recycling twice, and nulling the field makes later calls
        // skip the block.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void registerCallback(TextView clickTarget) {
        promoData.setLayoutHolder(new AdData.AdLayoutHolder(){

        });
    }

    @Override
    public String getLandingUrl() {
        return StringDecoder.decode(new byte[]{}, 131);
    }

    @Override
    public boolean applyLayout() {
        // Full width and defaultWidthDp tall, so together with the media width from setupView the
        // media box is 16:9 against the banner height.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(getContext(), defaultWidthDp)));
        return true;
    }

    @Override
    public void renderView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Same order as setImage: background and mask first, then the supplied view on top, then
        // the container is populated.
        inflateTextLayout(mediaFrame, promoData.getMainImage());
        mediaFrame.addView(view, params);
        populateLayout(buttonContainer);
    }

    @Override
    public void handleClick(AdHost host, String clickType) {
        super.handleClick(host, clickType);
        AnimatorSet scaleDown = new AnimatorSet();
        // The 13 keyframes swing between +15 and -15 three times in each run; with the set's 1000
        // ms duration each of the 12 segments takes about 83 ms.
        ObjectAnimator bodyAnimator = ObjectAnimator.ofFloat(bodyView, AltStringDecoder.decode(new byte[]{}, 131),
                new float[]{0, 15f, 0, -15f, 0, 15f, 0, -15f, 0, 15f, 0, -15f, 0});
        // The repeat is set on the child animator, so it runs until animatorSet is cancelled from
        // outside this method.
        bodyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleDown.setDuration(1000);
        scaleDown.play(bodyAnimator);
        // Keeps a reference in the inherited field, replacing whatever set it held before.
        animatorSet = scaleDown;
        animatorSet.start();
    }
}
