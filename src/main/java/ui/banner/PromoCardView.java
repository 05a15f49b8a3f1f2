/*
 * Builds and lays out a native promo card from ad data. setupView reads the ad's style number,
 * inflates the matching layout, fills the title, body and call-to-action views, registers view ids
 * with a ViewBinder, and attaches the inflated tree. setImage or renderView then stacks a
 * background, the main image or animation view and a bottom-right button row inside the
 * aspect-ratio media container. configureOrientation uses the screen size to choose portrait or
 * landscape, and in landscape it resizes the container and content width during the first draw
 * passes. handleClick shows the image frame and starts an animation. Fields such as layoutType,
 * mediaContainer, buttonRow and orientation are set in setupView, so it must run before the other
 * methods.
 */
package ui.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbutton.ActionButton;
import com.quavotor.AspectRatioFrameLayout;

import app.device2.DeviceUtils;
import app.image.cache.BitmapCache;
import ads.mediation.util.AppLog;
import ads.mediation.util.StatusBarUtils;
import ad.container.AdHost;
import ad.container.AdInfo;
import ads.mediation.model.AdView;
import app.ads.nativead.view.NativeAdView;
import ads.mediation.model.ViewBinder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

public class PromoCardView extends NativeAdView {

    /**
     * Style number from the ad info. Values 9–17 form a custom-styled group that gets extra 10dp
     * side margins and mask backgrounds. Value 15 is a full-height style with its own image,
     * animation and layout handling.
     */
    public int layoutType;
    /**
     * Layout resource chosen by resolveLayoutRes for layoutType. Several styles share one
     * resource.
     */
    public int layoutRes;
    public View inflatedView;
    public TextView titleText;
    public View closeView;
    public FrameLayout imageFrame;
    public TextView bodyText;
    public TextView ctaButton;
    public LinearLayout buttonRow;
    public AspectRatioFrameLayout mediaContainer;
    /**
     * 0 means landscape and 1 means portrait, as set by configureOrientation. It stays at its
     * default 0 until setupView has called that method.
     */
    public int orientation;
    public View contentView;
    /**
     * Offset parsed from an ad info value in applyLayout. It is applied as a top margin only when
     * the card has exactly one child.
     */
    public int extraTopMargin;

    /**
     * Display size captured in configureOrientation. handleClick uses screenHeight as the start of
     * the style 15 slide animation.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Counts landscape pre-draw passes. The listener removes itself once this exceeds 1, so it
     * runs on three passes in total.
     */
    public int preDrawCount;

    public PromoCardView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Builds the main image view that sits on top of any background layers fillContainer adds
        // to the media container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ads_image_id);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        // Square bitmaps under 150 px keep their own pixel size instead of stretching to fill. For
        // example, 100x100 gets 100x100 params, while 100x120 is not square and keeps
        // MATCH_PARENT.
        if (w == h && (w < 150f || h < 150f)) {
            imageLayoutParams.width = w;
            imageLayoutParams.height = h;
        }
        float ratio;
        // Styles 9–17 keep the container ratio from their layout, and only style 15 gets padding
        // and a rounded background. Other styles take the bitmap ratio; for example, 1200x628
        // gives about 1.91. A zero width gives ratio 0, which falls back to 1.6.
        if (layoutType >= 9 && layoutType <= 17) {
            if (layoutType == 15) {
                int verticalPadding = DeviceUtils.dpToPx(getContext(), 4f);
                int horizontalPadding = DeviceUtils.dpToPx(getContext(), 2f);
                imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                imageView.setBackgroundResource(R.drawable.gp_bg_swipe_image_r12);
            }
        } else {
            ratio = (float) w / h;
            if (ratio == 0) {
                ratio = 1.6f;//default
                mediaContainer.setRatio(ratio);
            } else {
                mediaContainer.setRatio(ratio);
            }
        }
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 29),
                StringDecoder.decode(new byte[]{}, 162) + layoutType + StringDecoder.decode(new byte[]{}, 123) + mediaContainer.getRatio());
        // Except for style 15, a mutable RGB_565 copy is stored in promoData and drawn behind the
        // image by fillContainer. The copy is added first because a FrameLayout draws later
        // children on top.
        if (layoutType != 15) {
            //设置背景图
            Bitmap blurBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            promoData.setBitmap(blurBitmap);
            fillContainer(mediaContainer, blurBitmap);
        }
        // Added after the background layers, so the image is drawn above them and below the button
        // row.
        mediaContainer.addView(imageView, imageLayoutParams);
        FrameLayout.LayoutParams btnRowParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认为右下角
        btnRowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // buttonRow is created in setupView. It is attached here last so it overlays the image.
        // Attaching it in both setImage and renderView for the same card would add a view that
        // already has a parent.
        mediaContainer.addView(buttonRow, btnRowParams);

        // populateLayout receives the row only after the row is attached to the container.
        populateLayout(buttonRow);
    }

    @Override
    public void setupView() {
        // This must come first, because it sets layoutType and inflatedView, which every lookup
        // and style check below depends on.
        resolveLayoutRes();
        // Registers the ids the binder should find in the inflated tree. Some of these are set
        // again below once the actual views are known.
        ViewBinder.Builder builder = new ViewBinder.Builder(inflatedView);
        builder.setMediaViewId(R.id.gp_media_view);
        builder.setLayoutId(R.id.ads_button_layout);
        builder.setIconId(R.id.ads_button_id);
        builder.setTitleId(R.id.ads_title_id);
        builder.setAdChoicesId(R.id.ads_text_id);

        // Stored in the inherited field so the base class can use the final set of ids.
        this.builder = builder;

        titleText = inflatedView.findViewById(R.id.ads_title_id);
        closeView = inflatedView.findViewById(R.id.gp_close_view);
        imageFrame = inflatedView.findViewById(R.id.gp_image_frame);
        mediaContainer = inflatedView.findViewById(R.id.gp_media_view);
        bodyText = inflatedView.findViewById(R.id.ads_text_id);
        ctaButton = inflatedView.findViewById(R.id.ads_button_id);
        // Layouts without a plain ads_button_id view must contain gp_action_button. That button's
        // inner TextView is adopted and given ads_button_id so later code and the binder treat it
        // as the call-to-action. Its normal and pressed colors are parsed from decoded strings.
        if (ctaButton == null) {
            ActionButton actionButton = inflatedView.findViewById(R.id.gp_action_button);
            ctaButton = actionButton.getTextView();
            ctaButton.setId(R.id.ads_button_id);
            actionButton.setNormalColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 138)));
            actionButton.setPressedColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 68)));
        }
        // Created fresh on every setup and left unattached here. setImage or renderView adds it to
        // the media container later.
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.ads_button_layout);
        View logoView = inflatedView.findViewById(R.id.gp_ads_logo);
        contentView = inflatedView.findViewById(R.id.gp_content_view);
        // The content panel and the media area are registered as click targets. The CTA button
        // and, for most styles, the logo are added below.
        clickViews.add(contentView);
        clickViews.add(mediaContainer);

        // Styles 10, 12 and 14 hide the logo and remove the content panel's top margin. This
        // requires contentView to sit in a RelativeLayout, because the params are cast. Other
        // styles add the logo to the click targets.
        if (logoView != null) {
            if (layoutType == 10 || layoutType == 12 || layoutType == 14) {
                //logo
                logoView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                contentParam.topMargin = 0;
                contentView.setLayoutParams(contentParam);
            } else {
                //热区加多一点
                clickViews.add(logoView);
            }
        }

        // Style 15 shows gp_image_id and loads the image URL through the shared cache on its own.
        // On failure the callback does nothing, so the image view stays empty while still visible.
        if (layoutType == 15) {
            String url = promoData.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView imageView = inflatedView.findViewById(R.id.gp_image_id);
                imageView.setVisibility(View.VISIBLE);
                builder.setMainImageId(R.id.gp_image_id);
                BitmapCache.getSharedCache().loadBitmap(getContext(), url,
                        new BitmapCache.LoadCallback() {
                            @Override
                            public void onSuccess(String url, Bitmap bmp) {
                                if (imageView != null) {
                                    loadedBitmap = bmp;
                                    imageView.setImageBitmap(loadedBitmap);
                                }
                            }

                            @Override
                            public void onFailure(String url, String error) {
                            }
                        }
                );
            }
        }

        // An empty description becomes "", and an empty title or call-to-action is replaced by a
        // decoded default. This means title is set to a non-null value before the checks below.
        String desc = TextUtils.isEmpty(promoData.getDescription()) ? "" : promoData.getDescription();
        String title = TextUtils.isEmpty(promoData.getTitle()) ? TextDecoder.decode(new byte[]{}, 97) : promoData.getTitle();
        String callToAction = TextUtils.isEmpty(promoData.getCallToAction()) ? StringDecoder.decode(new byte[]{}, 122) : promoData.getCallToAction();

        if (titleText != null) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            // The title id is registered whenever the view exists, even if no text was set on it.
            builder.setTitleId(R.id.ads_title_id);
        }

        // Styles 3 and 6 join the title, a decoded separator and the description into one body
        // text. Other styles use the title when the description is empty; for example, style 5
        // with title "A" and an empty description shows "A".
        if (!(TextUtils.isEmpty(desc) && TextUtils.isEmpty(title))) {
            if (layoutType == 3 || layoutType == 6) {
                desc = title + TextDecoder.decode(new byte[]{}, 209) + desc;
            } else {
                if (TextUtils.isEmpty(desc)) {
                    desc = title;
                }
            }

            if (bodyText != null) {
                bodyText.setVisibility(View.VISIBLE);
                bodyText.setText(desc);

                // The ad-choices id is set again for the CTA button below, so when a button
                // exists, the last id handed to the builder is the button's.
                builder.setAdChoicesId(R.id.ads_text_id);
            }
        }

        // ctaButton is non-null here for every layout that satisfies the rule above, so the button
        // always becomes a click target with the CTA text.
        if (ctaButton != null) {
            clickViews.add(ctaButton);
            ctaButton.setText(callToAction);
            builder.setAdChoicesId(ctaButton.getId());
        }

        // Needs closeView and ctaButton from the lookups above. A layout without gp_close_view
        // fails here.
        bindListeners();

        adjustButtonLayout();

        // These outer params go to configureOrientation first, which sets landscape width and
        // height. The style branch below then overrides height and margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        configureOrientation(mediaContainer, layoutParams);
        // Style 15 fills the parent's height and starts below the status bar.
        if (layoutType == 15) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;
            //横幅居中，且距离屏幕两侧10dp
            if (orientation == 1) {
                try {
                    String placement = adInfo.getPlacement().toLowerCase();
                    if (TextUtils.equals(placement, TextDecoder.decode(new byte[]{}, 119)) ||
                            TextUtils.equals(placement, TextDecoder.decode(new byte[]{}, 148)) ||
                            TextUtils.equals(placement, TextDecoder.decode(new byte[]{}, 179)) ||
                            TextUtils.equals(placement, StringDecoder.decode(new byte[]{}, 161))) {
                        layoutParams.leftMargin = layoutParams.rightMargin =
                                DeviceUtils.dpToPx(getContext(), 10f);
                    }
                } catch (Exception e) {
                }
            }
        }

        // The card now holds the inflated tree as its child. applyLayout later checks for exactly
        // one child to apply extraTopMargin.
        addView(inflatedView, layoutParams);
    }

    /**
     * Maps the style number to a layout resource. Styles 9/10, 11/12 with 24–26, 13/14, and 3 with
     * 19–23 share resources. Any other value, including 16–18 and the 0 fallback used when the
     * style cannot be converted, reports an error and becomes style 3. So 16 and 17 never reach
     * the 9–17 branches elsewhere.
     */
    public final void resolveLayoutRes() {
        layoutType = AdInfo.toInt(adInfo.getAdStyle(), 0);
        switch (layoutType) {
            case 1:
                layoutRes = 2131493122;
                break;
            case 2:
                layoutRes = 2131493128;
                break;
            case 3:
                layoutRes = 2131493129;
                break;
            case 4:
                layoutRes = 2131493130;
                break;
            case 5:
                layoutRes = 2131493131;
                break;
            case 6:
                layoutRes = 2131493132;
                break;
            case 7:
                layoutRes = 2131493133;
                break;
            case 8:
                layoutRes = 2131493134;
                break;
            case 9:
            case 10:
                layoutRes = 2131493135;
                break;
            case 11:
            case 12:
                layoutRes = 2131493123;
                break;
            case 13:
            case 14:
                layoutRes = 2131493124;
                break;
            case 15:
                layoutRes = 2131493125;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutRes = 2131493129;
                break;
            case 24:
            case 25:
            case 26:
                layoutRes = 2131493123;
                break;
            default:
                adInfo.reportError(TextDecoder.decode(new byte[]{}, 105),
                        TextDecoder.decode(new byte[]{}, 95));
                layoutType = 3;
                layoutRes = 2131493129;
                break;
        }
        // Inflated without a parent, so the root's XML layout params are not applied. setupView
        // supplies its own params when it adds the view.
        inflatedView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 158)));
    }

    /**
     * Adds background layers under whatever the caller adds next, and returns before that layer
     * has loaded when it comes from a URL. In portrait, styles 9–17 get the bitmap plus a mask.
     * Other portrait styles get a background only when the bitmap is narrower than 5:3 or under
     * 150 px on a side. In landscape, every style gets bitmap plus mask.
     */
    public final void fillContainer(AspectRatioFrameLayout container, Bitmap backgroundBitmap) {
        if (backgroundBitmap != null) {
            float w = backgroundBitmap.getWidth();
            float h = backgroundBitmap.getHeight();
            if (orientation == 1) {
                if (layoutType >= 9 && layoutType <= 17) {
                    ImageView imageView = createImageView(getContext(), backgroundBitmap);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    container.addView(imageView, layoutParams);
                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.gp_mask_bg);
                    container.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (w / h < 1.6666666f || w < 150f || h < 150f) {
                    //强制调整为5:3
                    float ratio = 1.6666666f;
                    AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 236),
                            TextDecoder.decode(new byte[]{}, 241) + ratio);
                    container.setRatio(ratio);
                    ImageView imageView = createImageView(getContext(), backgroundBitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    container.addView(imageView, layoutParams);
                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.gp_mask_bg);
                    container.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                //横屏下填充背景
                ImageView imageView = createImageView(getContext(), backgroundBitmap);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(imageView, layoutParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.gp_mask_bg);
                container.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, the string from getTitle() is used as an image URL. A blank image
            // view and the mask are added at once, so the loaded bitmap later appears under the
            // mask in the correct stacking order.
            String url = getTitle();
            if (!TextUtils.isEmpty(url)) {
                ImageView newView = createImageView(getContext(), null);
                container.addView(newView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.gp_mask_bg);
                container.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(url, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        // If adInfo was cleared before the load finished, the callback only logs
                        // and leaves the container untouched.
                        if (adInfo == null) {
                            AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 176),
                                    TextDecoder.decode(new byte[]{}, 67));
                            return;
                        }
                        // A null bitmap counts as a failure and paints the container with a
                        // decoded color instead.
                        if (bmp == null) {
                            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 12),
                                    TextDecoder.decode(new byte[]{}, 91));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 146)));
                            return;
                        }
                        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 63),
                                TextDecoder.decode(new byte[]{}, 87));
                        // Storing the loaded bitmap lets later callers that read
                        // promoData.getBitmap() take the bitmap branch instead of loading again.
                        promoData.setBitmap(bmp);
                        newView.setImageBitmap(bmp);
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (adInfo == null) {
                            AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 11),
                                    TextDecoder.decode(new byte[]{}, 32));
                            return;
                        }
                        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 189),
                                StringDecoder.decode(new byte[]{}, 53) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 39)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a solid decoded color fills the container.
                container.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 76)));
            }
        }
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 218),
                TextDecoder.decode(new byte[]{}, 175));
    }

    /**
     * Sets the close button size by style: 19 gets 11dp, 20 and 23 get 15dp, 21 gets 20dp, and 22
     * gets 10dp. Any other style keeps its XML size because closeSize stays 0.
     */
    public final void adjustButtonLayout() {
        int closeSize;
        if (layoutType == 19) {
            closeSize = DeviceUtils.dpToPx(getContext(), 11f);
            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 67),
                    TextDecoder.decode(new byte[]{}, 17));
        } else if (layoutType == 20
                || layoutType == 23) {
            closeSize = DeviceUtils.dpToPx(getContext(), 15f);
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 213),
                    TextDecoder.decode(new byte[]{}, 116));
        } else if (layoutType == 21) {
            closeSize = DeviceUtils.dpToPx(getContext(), 20f);
            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 80),
                    TextDecoder.decode(new byte[]{}, 9));
        } else if (layoutType == 22) {
            closeSize = DeviceUtils.dpToPx(getContext(), 10f);
            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 194),
                    StringDecoder.decode(new byte[]{}, 39));
        } else {
            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 208),
                    StringDecoder.decode(new byte[]{}, 163));
            closeSize = 0;
        }

        if (closeSize > 0) {
            try {
                // The size is applied before the placement is read, so an exception from a null
                // placement still leaves the new size in place.
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = closeSize;
                params.height = closeSize;
                closeView.setLayoutParams(params);
                String placement = adInfo.getPlacement().toLowerCase();
                if (!TextUtils.isEmpty(placement)) {
                    // For one decoded placement, the image frame is pushed to the right edge. The
                    // value 5 is Gravity.RIGHT, and this requires imageFrame to sit in a
                    // LinearLayout.
                    if (StringDecoder.decode(new byte[]{}, 131).equals(placement) && null != imageFrame) {
                        ((LinearLayout.LayoutParams) imageFrame.getLayoutParams()).gravity = 5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //default hide
        if (null != imageFrame) {
            // Hidden for every style until handleClick makes it visible, possibly after a delay.
            imageFrame.setVisibility(View.INVISIBLE);
        }
    }

    public final void bindListeners() {
        // Tapping the close view calls the inherited onShown.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoCardView.this.onShown();
            }
        });
        registerCallback(ctaButton);
        // A click listener makes the card itself clickable, so taps outside the registered click
        // views are consumed here and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentionally empty
            }
        });
    }

    /**
     * Used only for style 15. It moves the media container down by 44dp; because it uses +=,
     * calling it twice adds 88dp. It also lets the logo area wrap its content with no weight, and
     * stretches the CTA layout to full height. The casts require RelativeLayout and LinearLayout
     * parents as written.
     */
    public final void applyFullscreenLayout(AspectRatioFrameLayout container) {
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        //下移44dp
        mediaParams.topMargin += DeviceUtils.dpToPx(getContext(), 44f);
        container.setLayoutParams(mediaParams);

        RelativeLayout logoLayout = inflatedView.findViewById(R.id.gp_logo_area);
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
        logoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        logoParams.weight = 0;
        logoLayout.setLayoutParams(logoParams);

        RelativeLayout ctaLayout = inflatedView.findViewById(R.id.gp_cta_layout);
        LinearLayout.LayoutParams ctaLayoutParams = (LinearLayout.LayoutParams) ctaLayout.getLayoutParams();
        ctaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ctaLayout.setLayoutParams(ctaLayoutParams);
    }

    @Override
    public String getLandingUrl() {
        // Returns the same decoded string for every ad, with nothing taken from adInfo.
        return TextDecoder.decode(new byte[]{}, 110);
    }

    @Override
    public boolean applyLayout() {
        // The value is read twice through two decoded keys and parsed with Integer.parseInt, so a
        // non-numeric value throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(adInfo.getValue(StringDecoder.decode(new byte[]{}, 153)))) {
            extraTopMargin = Integer.parseInt(adInfo.getValue(TextDecoder.decode(new byte[]{}, 145)));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The offset applies only when the inflated tree is the card's single child. It then
        // anchors the child to the top centre instead of its earlier gravity.
        if (getChildCount() == 1 && extraTopMargin > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = extraTopMargin;
        }
        // The card fills its parent, centred. The method reports success in every path that
        // reaches this line.
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Alternative to setImage, used to show an animation view. It fixes the ratio at 1.6 before
     * fillContainer runs, and fillContainer may still change it to 5:3 in portrait for small or
     * narrow bitmaps.
     */
    @Override
    public void renderView(View animView) {
        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewLayoutParams.gravity = Gravity.CENTER;

        float ratio;

        ratio = 1.6f;
        mediaContainer.setRatio(ratio);
        AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 5),
                TextDecoder.decode(new byte[]{}, 50) + ratio);
        // If promoData holds no bitmap, fillContainer takes its URL path and the background
        // appears asynchronously under the animation view.
        fillContainer(mediaContainer, promoData.getBitmap());
        mediaContainer.addView(animView, viewLayoutParams);

        FrameLayout.LayoutParams btnRowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认为右下角
        btnRowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(buttonRow, btnRowParams);
        populateLayout(buttonRow);
        // Style 15's fullscreen adjustments come after the children are added, so they act on the
        // container's final params.
        if (layoutType == 15) {
            applyFullscreenLayout(mediaContainer);
        }
    }

    @Override
    public void handleClick(AdHost adContainer, String from) {
        super.handleClick(adContainer, from);
        // The delay is in milliseconds, because it goes to postDelayed. Zero or a negative value
        // shows the image frame at once.
        int delay = getPriority(adInfo);
        if (delay > 0) {
            // The no-argument Handler binds to the calling thread's looper, so this needs to be
            // called on a thread with a looper, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (null != imageFrame) {
                        imageFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (null != imageFrame) {
                imageFrame.setVisibility(View.VISIBLE);
            }
        }
        // Style 15 slides the content panel along a decoded property from screenHeight to 0 over
        // 500 ms. screenHeight must already be set by configureOrientation during setupView.
        if (layoutType == 15) {
            View contentPanel = inflatedView.findViewById(R.id.gp_content_view);
            animatorSet = ObjectAnimator.ofFloat(contentPanel, StringDecoder.decode(new byte[]{}, 67), new float[]{screenHeight, 0});
            animatorSet.setDuration(500);
            animatorSet.start();
        } else {
            // Other styles pulse the CTA button on two decoded properties, each going 1 → 0.8 → 1.
            // A repeat count of -1 means they run indefinitely. The set's 1000 ms duration applies
            // to each child animator.
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator ctaAnim = ObjectAnimator.ofFloat(ctaButton, StringDecoder.decode(new byte[]{}, 50), new float[]{1f, 0.8f, 1f});
            ObjectAnimator ctaAnim2 = ObjectAnimator.ofFloat(ctaButton, TextDecoder.decode(new byte[]{}, 239), new float[]{1f, 0.8f, 1f});
            ctaAnim.setRepeatCount(-1);
            ctaAnim2.setRepeatCount(-1);
            animSet.setDuration(1000);
            animSet.play(ctaAnim).with(ctaAnim2);
            animatorSet = animSet;
            animatorSet.start();
        }
    }

    /**
     * Chooses the orientation from the current display size, not the configuration, so a screen
     * exactly square counts as portrait. The result sets the container mode, and in landscape it
     * drives the outer params and a resize pass.
     */
    public final void configureOrientation(AspectRatioFrameLayout container, FrameLayout.LayoutParams layoutParams) {
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 69));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth > screenHeight) {
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 173),
                    TextDecoder.decode(new byte[]{}, 137));
            //横屏
            orientation = 0;
            // In landscape the media container fills the height, and its width is worked out below
            // from that height.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(params);
        } else {
            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 72),
                    StringDecoder.decode(new byte[]{}, 135));
            //竖屏
            orientation = 1;
        }
        container.setMode(orientation);
        if (orientation == 0) {
            // These are the outer params that setupView later passes to addView. Style 15 then
            // changes the height again.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 116),
                    TextDecoder.decode(new byte[]{}, 150));
            //横屏下单独赋值
            preDrawCount = 0;
            if (layoutType == 2 || layoutType == 5) {
                View llWrapper = inflatedView.findViewById(R.id.gp_content_wrapper);
                if (llWrapper != null) {
                    ViewGroup.LayoutParams params = llWrapper.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    llWrapper.setLayoutParams(params);
                }
            }
            // Returning false cancels each intercepted draw so the changed params can be laid out
            // before drawing. The pass at count 2 still applies its changes and then removes the
            // listener.
            container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        container.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
                    if (contentParams != null) {
                        int pdL = contentView.getPaddingLeft();
                        int pdR = contentView.getPaddingRight();
                        // realW is the content width needed: container width plus the content
                        // panel's horizontal padding, plus 20dp more for styles 9–17.
                        int realW = container.getWidth() + pdL + pdR;
                        //需要加上自定义样式边距
                        if (layoutType >= 9 && layoutType <= 17) {
                            realW += DeviceUtils.dpToPx(getContext(), 10) * 2;
                        }
                        // The content may be at most 90% of the inflated view's height. For
                        // example, a height of 1000 px gives maxW = 900.
                        int maxW = inflatedView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams imgParams = container.getLayoutParams();
                        AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 212),
                                TextDecoder.decode(new byte[]{}, 185) + realW
                                        + StringDecoder.decode(new byte[]{}, 21) + container.getHeight()
                                        + StringDecoder.decode(new byte[]{}, 58) + container.getRatio());
                        AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 246),
                                TextDecoder.decode(new byte[]{}, 183) + realW + TextDecoder.decode(new byte[]{}, 55) + maxW);
                        // Narrow content is widened to maxW. For example, with a 600 px container,
                        // 20 px padding on each side and maxW 900, realW is 640. The container
                        // becomes 860 px wide, its ratio becomes 860 divided by its height, and
                        // the content width becomes 900.
                        if (realW < maxW) {
                            if (layoutType >= 9 && layoutType <= 17) {
                                imgParams.width = maxW - pdL - pdR - DeviceUtils.dpToPx(getContext(), 10) * 2;
                            } else {
                                imgParams.width = maxW - pdL - pdR;
                            }
                            AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 104),
                                    StringDecoder.decode(new byte[]{}, 236) + imgParams.width);
                            //设置新的尺寸
                            container.setRatio((float) imgParams.width / container.getHeight());
                            container.setLayoutParams(imgParams);
                            realW = maxW;
                        } else {
                            // If the measured width-to-height ratio is more than 1 away from the
                            // stored ratio, the width is rebuilt from the height. For example,
                            // height 500 with ratio 1.6 and width 1400 gives 2.8, which is above
                            // 2.6, so the width becomes 800. The ratio is then cleared to 0.
                            float widthHeightRatio = (float) container.getWidth() / container.getHeight();
                            if (container.getRatio() != 0 && (widthHeightRatio > (container.getRatio() + 1) || widthHeightRatio < (container.getRatio() - 1))) {
                                Log.d(StringDecoder.decode(new byte[]{}, 247),
                                        StringDecoder.decode(new byte[]{}, 169) + container.getRatio());
                                //设置新的尺寸
                                imgParams.width = (int) (container.getHeight() * (container.getRatio()));
                                container.setRatio(0);
                                container.setLayoutParams(imgParams);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    realW = imgParams.width + pdL + pdR + DeviceUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    realW = imgParams.width + pdL + pdR;
                                }
                            } else if (container.getRatio() == 0) {
                                Log.d(StringDecoder.decode(new byte[]{}, 196),
                                        TextDecoder.decode(new byte[]{}, 89) + container.getRatio());
                                imgParams.width = (int) (container.getHeight() * 1.6);
                                //设置比例
                                container.setRatio(1.6f);
                                container.setLayoutParams(imgParams);
                                Log.d(StringDecoder.decode(new byte[]{}, 250),
                                        StringDecoder.decode(new byte[]{}, 10) + imgParams.width + TextDecoder.decode(new byte[]{}, 7) + imgParams.height);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    realW = imgParams.width + pdL + pdR + DeviceUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    realW = imgParams.width + pdL + pdR;
                                }
                            } else if (container.getRatio() == 0) {
                                AppLog.logInfoMessage(TextDecoder.decode(new byte[]{}, 2),
                                        TextDecoder.decode(new byte[]{}, 182) + container.getRatio());
                                imgParams.width = (int) (container.getHeight() * 1.6);
                                container.setRatio(1.6f);
                                container.setLayoutParams(imgParams);
                                AppLog.logInfoMessage(TextDecoder.decode(new byte[]{}, 102),
                                        TextDecoder.decode(new byte[]{}, 97) + imgParams.width + StringDecoder.decode(new byte[]{}, 251) + imgParams.height);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    realW = imgParams.width + pdL + pdR + DeviceUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    realW = imgParams.width + pdL + pdR;
                                }
                            } else if (container.getRatio() == 0) {
                                AppLog.logInfoMessage(StringDecoder.decode(new byte[]{}, 171),
                                        StringDecoder.decode(new byte[]{}, 78) + container.getRatio());
                                imgParams.width = (int) (container.getHeight() * 1.6);
                                container.setRatio(1.6f);
                                container.setLayoutParams(imgParams);
                                AppLog.logInfoMessage(TextDecoder.decode(new byte[]{}, 46),
                                        TextDecoder.decode(new byte[]{}, 203) + imgParams.width + TextDecoder.decode(new byte[]{}, 156) + imgParams.height);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    realW = imgParams.width + pdL + pdR + DeviceUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    realW = imgParams.width + pdL + pdR;
                                }
                            }
                        }
                        // The content panel always takes the final realW and full height, even
                        // when neither resize branch ran.
                        contentParams.width = realW;
                        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentView.setLayoutParams(contentParams);
                    }
                    // Incremented after the work, so the passes at counts 0, 1 and 2 all run the
                    // resize.
                    preDrawCount++;
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick() {
        // After the inherited click handling, styles 19–21 enlarge the close button to 25dp. Any
        // exception, such as a close view with no params, is swallowed and leaves its size
        // unchanged.
        super.onClick();
        try {
            if (layoutType == 19
                    || layoutType == 20
                    || layoutType == 21) {
                //关闭按钮放大
                int closeSize = DeviceUtils.dpToPx(getContext(), 25f);
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = closeSize;
                params.height = closeSize;
                closeView.setLayoutParams(params);
                AppLog.logDebugMessage(TextDecoder.decode(new byte[]{}, 209),
                        StringDecoder.decode(new byte[]{}, 121));
            }
        } catch (Exception e) {
        }
    }
}
