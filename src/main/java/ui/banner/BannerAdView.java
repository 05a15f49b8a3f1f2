/*
 * Builds a native ad view with one of several layouts, sizes it on screen and fills it with text,
 * a logo, a background and the ad creative. setupView must run first: resolveLayoutResource picks
 * the layout from adInfo's screen type, then the screen size is read, the layout is inflated, and
 * child views are bound into the ViewBinder builder and the click list. applyLayout reads the
 * width and offsets from the ad config, keeps them inside the screen, scales text for the screen
 * type and writes the final geometry back into adInfo. renderView or setImage then stacks a
 * background and the creative inside adContainer. The close button stays hidden until handleClick,
 * and clicking it calls onShown, which recycles cachedBitmap.
 */
package ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavotor.AspectRatioFrameLayout;

import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import ad.container.AdHost;
import ad.container.AdInfo;
import ads.mediation.util.AppLog;
import app.ads.nativead.view.NativeAdView;
import app.image.cache.BitmapCache;
import app.device2.DeviceUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class BannerAdView extends NativeAdView {

    /**
     * Inflated from layoutResId in setupView, with no parent, and then added to this view; all the
     * other view fields are looked up inside it.
     */
    public ViewGroup rootView;
    /**
     * Holds the background layers and the creative, stacked in the order they are added; setupView
     * calls setMode(1) on it and the full-screen case of applyLayout sets its ratio.
     */
    public AspectRatioFrameLayout adContainer;
    public TextView subtitleText;
    public TextView descriptionText;
    public ImageView logoImage;
    public TextView titleText;
    /**
     * Set to INVISIBLE in setupView and shown by handleClick; its click listener calls onShown.
     */
    public ImageView closeButton;
    public LinearLayout bottomBar;

    /**
     * Pixel size computed by applyLayout; it is square except for types 1 and 3, and it is stored
     * in adInfo as strings.
     */
    public int contentWidth;
    public int contentHeight;
    /**
     * Margins of this view inside its parent, read from config, then recomputed when the width is
     * clamped or the ad is full screen.
     */
    public int leftOffset;
    public int topOffset;
    /**
     * Either the RGB_565 copy made in setImage or the bitmap loaded from the URL in addBackground;
     * onShown recycles it and sets it to null.
     */
    public Bitmap cachedBitmap;   // 背景图片

    public int layoutResId;
    /**
     * Set by resolveLayoutResource to a value from 0 to 6, with unknown values reset to 0;
     * applyLayout branches on it.
     */
    public int screenType;
    /**
     * Screen size in pixels from the default display's metrics, filled in setupView and used by
     * applyLayout for clamping and full-screen sizing.
     */
    public int screenWidth;
    public int screenHeight;

    public BannerAdView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public void renderView(View view) {
        // The creative gets full width, wraps its height and is centred; the background is added
        // first so that the creative draws above it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // May be null, in which case addBackground falls back to a loaded image or a plain colour.
        Bitmap bitmap = promoData.getBackgroundBitmap();
        addBackground(adContainer, bitmap);

        adContainer.addView(view, params);
        populateLayout(bottomBar);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Works like renderView, but wraps the given bitmap in a new ImageView and also uses the
        // bitmap as the background.
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageBitmap(bitmap);
        imgView.setId(2131296673);
        // 等比例缩放
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 图片较小时按原始尺寸显示
        if (bitmapWidth < 150.0F || bitmapHeight < 150.0F) {
            params.width = bitmapWidth;
            params.height = bitmapHeight;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 25)).append(screenType)
                .append(StringDecoder2.decode(new byte[]{}, 234)).append(adContainer.getRatio());
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 29), sb.toString());
        // Makes a mutable RGB_565 copy, so the creative sits over a centre-cropped copy of itself
        // plus the mask; onShown later recycles this copy.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        addBackground(adContainer, cachedBitmap);

        adContainer.addView(imgView, params);

        populateLayout(bottomBar);
    }

    /**
     * Chooses among three backgrounds: a given bitmap, an image loaded from the string that
     * getTitle() returns, or a plain colour when that string is empty.
     */
    public final void addBackground(final AspectRatioFrameLayout adContainer, Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // The image is centre-cropped to fill the container, and the ad_time_bg mask is added
            // after it so that it draws on top.
            ImageView backgroundImageView = createImageView(getContext(), bitmap);
            backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            adContainer.addView(backgroundImageView, mainParams);

            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.ad_time_bg);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            adContainer.addView(maskImageView, maskParams);
        } else {
            // The value from getTitle() is used as the image URL passed to loadImage.
            String bgUrl = getTitle();

            if (!TextUtils.isEmpty(bgUrl)) {
                // 要占位的背景图
                final ImageView bannerImageView = createImageView(getContext(), (Bitmap) null);
                FrameLayout.LayoutParams backuParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                backuParams.gravity = Gravity.CENTER;
                adContainer.addView(bannerImageView, backuParams);
                // 上面的再盖一层阴影
                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.ad_time_bg);
                FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                adContainer.addView(shadowView, shadowParams);
                // 开始加载图片
                loadImage(bgUrl, new BitmapCache.LoadCallback() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // helper对象空了，释放了，就没必要往下执行了
                        if (getHelperRef(BannerAdView.this) == null) {
                            AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 118));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 209));
                            // 图片加载失败，使用默认背景色
                            adContainer.setBackgroundColor(Color
                                    .parseColor(StringDecoder2.decode(new byte[]{}, 104)));
                        } else {
                            // 加载图片成功
                            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 22));
                            // Stored in cachedBitmap so that onShown recycles the loaded bitmap
                            // too.
                            setCachedBitmap(BannerAdView.this, bitmap);
                            bannerImageView.setImageBitmap(getCachedBitmap(BannerAdView.this));
                        }
                    }

                    @Override
                    public void onFailure(String url, String errorMsg) {
                        // helper对象空了，释放了，就没必要往下执行了
                        if (getHelperAlt(BannerAdView.this) == null) {
                            AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 95));
                            return;
                        }
                        // Any load failure, like a null bitmap on success, leaves a fixed
                        // background colour instead of the image.
                        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 166) + errorMsg);
                        // 图片加载失败，使用默认背景色
                        adContainer.setBackgroundColor(Color
                                .parseColor(StringDecoder.decode(new byte[]{}, 53)));
                    }
                });
            } else {
                // 使用默认背景色
                adContainer.setBackgroundColor(Color
                        .parseColor(StringDecoder2.decode(new byte[]{}, 97)));
            }
        }
        // Logged on every path, including before the asynchronous load has finished.
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 198));
    }

    @Override
    public void handleClick(AdHost host, String target) {
        // After the base click handling, getPriority(adInfo) is used as a delay in milliseconds
        // before the close button appears.
        super.handleClick(host, target);
        int customTime = getPriority(adInfo);
        if (customTime > 0) {
            // The no-argument Handler posts to the calling thread's Looper; with a value of 3000
            // the button appears 3 s after the click, and with 0 or less it appears at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延迟后显示叉号
                    getCloseButton(BannerAdView.this).setVisibility(View.VISIBLE);
                }
            }, customTime);
        } else {
            // 立即显示叉号
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupView() {
        // Must run first, because the inflate call below uses layoutResId and applyLayout later
        // reads screenType.
        resolveLayoutResource();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(StringDecoder.decode(new byte[]{}, 42));
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width and height in pixels, saved for applyLayout.
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflated with a null parent, so the root's own layout params are dropped; it is added
        // further down with match_parent params.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeButton = rootView.findViewById(R.id.close_button);
        adContainer = rootView.findViewById(R.id.ad_container);
        subtitleText = rootView.findViewById(R.id.bs);
        descriptionText = rootView.findViewById(R.id.bd);
        logoImage = rootView.findViewById(R.id.banner_icon);
        titleText = rootView.findViewById(R.id.tv_ad);
        bottomBar = rootView.findViewById(R.id.bbbottom);
        View interstitialCloseButton = rootView.findViewById(R.id.interstitial_close_button);
        // The builder records which views hold the media (ad_container) and the call to action
        // (bbbottom); the icon, title and text ids are added only for the views that exist.
        builder = new ViewBinder.Builder(rootView);
        builder.setMediaViewId(R.id.ad_container);
        builder.setCallToActionId(R.id.bbbottom);
        if (logoImage != null) {
            builder.setIconId(logoImage.getId());
        }
        adContainer.setMode(1);
        // interstitial_close_button and the ad container are registered as click views;
        // close_button gets its own listener in setupClickListeners.
        clickViews.add(interstitialCloseButton);
        clickViews.add(adContainer);

        // Load logo image
        if (logoImage != null && !TextUtils.isEmpty(promoData.getImageUrl())) {
            loadImage(promoData.getImageUrl(), new BitmapCache.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (getHelper(BannerAdView.this) == null) {
                        AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 226));
                        return;
                    }

                    setLoadedBitmap(BannerAdView.this, bitmap);
                    getLogoImage(BannerAdView.this).setImageBitmap(getLoadedBitmap(BannerAdView.this));
                }

                @Override
                public void onFailure(String url, String errorMsg) {
                }
            });
        }

        String curTitle, subTitle, description;
        // Fallbacks: a fixed default title, an empty subtitle and a fixed default description.
        curTitle = !TextUtils.isEmpty(promoData.getTitle()) ? promoData.getTitle() : StringDecoder2.decode(new byte[]{}, 58);
        subTitle = !TextUtils.isEmpty(promoData.getSubtitle()) ? promoData.getSubtitle() : "";
        description = !TextUtils.isEmpty(promoData.getDescription()) ? promoData.getDescription() : StringDecoder2.decode(new byte[]{}, 161);

        // Set title
        if (titleText != null) {
            titleText.setText(curTitle);
            builder.setTitleId(titleText.getId());
        }
        // Set subtitle
        if (!TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(curTitle)) {
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = curTitle;
            }
            if (subtitleText != null) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(subTitle);
                builder.setTextId(subtitleText.getId());
            }
        }

        // Set Description
        if (descriptionText != null) {
            clickViews.add(descriptionText);
            descriptionText.setText(description);
            // setTextId is called again here after the subtitle's call, so when both views exist
            // the description's id is the last one passed.
            builder.setTextId(R.id.bd);
        }

        // Init close button - start
        // Hide it by default
        closeButton.setVisibility(View.INVISIBLE);

        setupClickListeners();
        // Init close button - end

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // rootView fills this view and is centred; applyLayout later sizes this view itself.
        addView(rootView, layoutParams);
    }

    public final void setupClickListeners() {
        // ad click listener
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Closing calls onShown, which logs, calls the superclass and recycles cachedBitmap.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShown();
            }
        });

        if (descriptionText != null) {
            registerCallback(descriptionText);
        }
    }

    public final void resolveLayoutResource() { // 第一步，加载布局
        // Maps the screen type to a layout: 0 square, 1 full square, 2 linear, 3 left-right, 4
        // left-right 4:3, 5 ts_cpc, and 6 a numeric resource id.
        screenType = adInfo.getScreenType();
        switch (screenType) {
            case 0: //正方形
                layoutResId = R.layout.layout_ad_square;
                break;

            case 1:
                layoutResId = R.layout.layout_ad_full_square;
                break;

            case 2:
                layoutResId = R.layout.layout_ad_screen_linear;
                break;

            case 3:
                layoutResId = R.layout.layout_ad_screen_left_right;
                break;

            case 4:
                layoutResId = R.layout.layout_ad_screen_left_right4_3;
                break;

            case 5:
                layoutResId = R.layout.layout_ad_ts_cpc;
                break;

            case 6:
                layoutResId = 2131493119;
                break;

            default:
                // Resetting to 0 makes applyLayout take the default square branch for any unknown
                // type.
                screenType = 0;
                layoutResId = R.layout.layout_ad_square;
                break;
        }
    }


    @Override
    public String getLandingUrl() {
        // Returns a fixed decoded string and does not depend on the ad data.
        return StringDecoder2.decode(new byte[]{}, 120);
    }


    @Override
    public boolean applyLayout() { // 第二步,计算布局
        // Returns true once the geometry is set; it returns false when the top offset lies below
        // the screen or when anything in the try block throws.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(new byte[]{}, 127)).append(adInfo.getAdId());
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 154), sb.toString());
            // Integer.parseInt throws NumberFormatException on null or non-numeric config, which
            // the catch below turns into a false result.
            contentWidth = Integer.parseInt(adInfo.getConfigValue(StringDecoder2.decode(new byte[]{}, 135)));
            // 调用者，屏幕中，相对父亲的布局矩形左上角
            leftOffset = Integer.parseInt(adInfo.getConfigValue(StringDecoder2.decode(new byte[]{}, 152)));
            topOffset = Integer.parseInt(adInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 212)));

            // 宽高比为1的广告,确保不能超过屏幕边界
            if (topOffset > screenHeight) {
                adInfo.reportError(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 176), "", "");
                layoutValid = false;
                return false;
            } else if (topOffset + contentWidth > screenHeight) {
                // E.g. screen 1080x1920, top 1500 and width 600: 2100 is more than 1920, so the
                // width becomes 420 and left becomes (1080-420)/2 = 330.
                contentWidth = screenHeight - topOffset;
                leftOffset = (screenWidth - contentWidth) / 2;
            }
            contentHeight = contentWidth;

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            p.topMargin = topOffset;
            p.leftMargin = leftOffset;

            // Types 4, 5 and 6 size the description box and derive every text size from its final
            // height.
            if (screenType > 3 && screenType < 7) {
                ViewGroup.LayoutParams params = descriptionText.getLayoutParams();
                int defW = params.width;
                int defH = params.height;
                if (screenType == 4)
                {
                    // E.g. with contentWidth 700, defW = 300 and defH = 133, using integer
                    // division.
                    defW = contentWidth * 3 / 7;
                    defH = defW * 4 / 9;
                } else if (screenType == 5)
                {
                    // Type 5 only caps the height at a sixth of the content; the width keeps the
                    // layout's own value.
                    defH = contentHeight / 6;
                } else if (screenType == 6) {
                    try {
                        // 上移广告容器
                        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                        cp.topMargin = contentHeight / 20;
                        adContainer.setLayoutParams(cp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    defW = contentWidth * 3 / 7;
                    defH = defW * 4 / 9;
                }
                // The height only shrinks to defH and never grows, but the width is always
                // replaced.
                if (params.height > defH)
                    params.height = defH;
                params.width = defW;
                // 字体大小调整
                int defaultSP = (params.height * 2 / 5);
                float devicePX = DeviceUtils.dpToPx(getContext(), defaultSP);
                descriptionText.setTextSize(devicePX > 18 ? 18 : devicePX);
                descriptionText.setLayoutParams(params);
                subtitleText.setTextSize(devicePX);
                TextView title = rootView.findViewById(R.id.tv_ad);
                if (title != null)
                    title.setTextSize(devicePX + 5);
            } else if (screenType != 1) {
                // 在这里做字体的适配
                switch (screenType) {
                    case 2:
                        break;
                    case 3: {
                        // Type 3 drops the square shape: a width of 720 gives a height of 540, and
                        // contentHeight follows.
                        contentHeight = p.height = p.width * 3 / 4; //强制设置都使用3:4的比例
                        float devicePX;
                        //标题
                        if (titleText != null) {
                            // Multiplied and divided as ints before the float assignment, so it
                            // truncates: a width of 720 gives 40 px, 1000 gives 55.
                            devicePX = contentWidth * 40 / 720;
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, devicePX);
                        }
                        if (subtitleText != null) {
                            devicePX = contentWidth * 33 / 720;
                            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, devicePX);
                        }

                        //描述
                        if (descriptionText != null) {
                            ViewGroup.LayoutParams params = descriptionText.getLayoutParams();
                            params.width = contentWidth / 2;
                            // A width of 598 gives a 299x110 box; the text size is 40% of dpToPx
                            // of that height.
                            params.height = (contentWidth * 110) / 598;
                            devicePX = DeviceUtils.dpToPx(getContext(), (contentWidth * 110f) / 598f);
                            devicePX = (devicePX * 4) / 10f;
                            descriptionText.setTextSize(devicePX);
                            descriptionText.setLayoutParams(params);
                        }

                        ImageView logoView = rootView.findViewById(R.id.panda);
                        Glide.with(getContext())
                                .load(R.drawable.full_screen_over)
                                .into(logoView);
                        break;
                    }
                    // Covers type 0 (type 2 breaks without changes); the title uses 30/720 of the
                    // width instead of type 3's 40/720.
                    default: {
                        //标题
                        if (titleText != null) {
                            float devicePX = contentWidth * 30 / 720;
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, devicePX);
                        }
                        if (subtitleText != null) {
                            float devicePX = contentWidth * 33 / 720;
                            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, devicePX);
                        }

                        //logo image
                        if (logoImage != null) {
                            ViewGroup.LayoutParams params = logoImage.getLayoutParams();
                            // Square logo of 54/720 of the width, e.g. 54 px at 720 and 81 px at
                            // 1080.
                            params.width = params.height = (contentWidth * 18 * 3) / 720;
                            logoImage.setLayoutParams(params);
                        }

                        //描述
                        if (descriptionText != null) {
                            ViewGroup.LayoutParams params = descriptionText.getLayoutParams();
                            params.width = contentWidth / 2;
                            params.height = (contentWidth * 110) / 598;
                            float devicePX = DeviceUtils.dpToPx(getContext(), (contentWidth * 110f) / 598f);
                            devicePX = (devicePX * 4) / 10f;
                            descriptionText.setTextSize(devicePX);
                            descriptionText.setLayoutParams(params);
                        }
                        ImageView logoView = rootView.findViewById(R.id.panda);
                        Glide.with(getContext())
                                .load(R.drawable.full_screen_over)
                                .into(logoView);
                        break;
                    }
                }
            }
            //for full screen
            else {
                // Type 1 fills the parent with no margins, the geometry becomes the whole screen,
                // and the container ratio becomes 16/9.
                p.width = FrameLayout.LayoutParams.MATCH_PARENT;
                p.height = FrameLayout.LayoutParams.MATCH_PARENT;
                p.topMargin = 0;
                p.leftMargin = 0;
                //把容器放开，自适应全屏
                contentWidth = screenWidth;
                contentHeight = screenHeight;
                leftOffset = 0;
                topOffset = 0;
                adContainer.setRatio(1.7777778f);
            }
            // Sets this view's own params; p holds the clamped size and margins, or match_parent
            // for full screen.
            setLayoutParams(p);
            // Writes the final geometry into adInfo as decimal strings, so the stored values match
            // what was laid out.
            adInfo.putValue(StringDecoder2.decode(new byte[]{}, 58), "" + contentWidth);
            adInfo.putValue(StringDecoder2.decode(new byte[]{}, 123), "" + contentHeight);
            adInfo.putValue(StringDecoder2.decode(new byte[]{}, 184), "" + leftOffset);
            adInfo.putValue(StringDecoder2.decode(new byte[]{}, 71), "" + topOffset);

            return true;
        } catch (Exception e) {
            adInfo.reportError(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 115), "", "");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 186)).append(adInfo.getAdId()).append(StringDecoder.decode(new byte[]{}, 230));
            AppLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 246), sb.toString(), e);
            return false;
        }
    }


    /**
     * Static accessors let the anonymous callbacks read and write this instance's fields through
     * an explicit reference.
     */
    public static Bitmap getCachedBitmap(BannerAdView thiz) {
        return thiz.cachedBitmap;
    }

    public static ImageView getLogoImage(BannerAdView thiz) {
        return thiz.logoImage;
    }

    public static Bitmap getLoadedBitmap(BannerAdView thiz) {
        return thiz.loadedBitmap;
    }

    /**
     * Returns the bitmap it was given, so a call can also be used as a value.
     */
    public static Bitmap setLoadedBitmap(BannerAdView thiz, Bitmap logo) {
        thiz.loadedBitmap = logo;
        return logo;
    }

    public static Bitmap setCachedBitmap(BannerAdView thiz, Bitmap bitmap) {
        thiz.cachedBitmap = bitmap;
        return bitmap;
    }

    /**
     * getHelperAlt, getHelperRef and getHelper all return adInfo; the callbacks treat null as a
     * released view and stop there.
     */
    public static AdInfo getHelperAlt(BannerAdView thiz) {
        return thiz.adInfo;
    }

    public static AdInfo getHelperRef(BannerAdView thiz) {
        return thiz.adInfo;
    }

    public static ImageView getCloseButton(BannerAdView thiz) {
        return thiz.closeButton;
    }

    public static AdInfo getHelper(BannerAdView thiz) {
        return thiz.adInfo;
    }

    /**
     * Called when the close button is clicked; logs the ad id, then calls the superclass before
     * freeing the bitmap.
     */
    @Override
    public void onShown() {
        AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 38),
                StringDecoder.decode(new byte[]{}, 5) + adInfo.getAdId());
        super.onShown();
        // 回收资源
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
