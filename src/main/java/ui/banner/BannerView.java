/*
 * Builds a banner-style native ad view whose layout, content and height all follow the ad's
 * display type. setupView reads the type, then either inflates an XML text layout with title, body
 * and call-to-action views (types other than 9–11) or builds a bare FrameLayout holding a custom
 * view and a close icon (types 9–11), and then attaches listeners. onRendered calls applyLayout,
 * which sets the height and returns true for text types, so those go to bindAd while image types
 * apply the ViewBinder and call handleClick. fillContainer builds the media background shared by
 * setImage and renderView, and the bitmap field holds a copied or loaded image until onShown
 * recycles it.
 */
package ui.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotor.AspectRatioFrameLayout;

import app.device2.DeviceUtils;
import app.image.cache.BitmapCache;
import ads.mediation.util.AppLog;
import ad.container.AdHost;
import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.ads.nativead.view.NativeAdView;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

public class BannerView extends NativeAdView {
    /**
     * Pixel height last set by applyLayout, converted from the dp value chosen for bannerType.
     */
    public int maxHeight;
    /**
     * Media area of the inflated text layout; assigned only in inflateTextLayout, so setImage and
     * renderView rely on the text layout having been built.
     */
    public AspectRatioFrameLayout contentLayout;
    public ViewGroup rootView;
    public ImageView closeButton;
    public LinearLayout buttonLayout;
    /**
     * Display type copied from adInfo in setupView; chooses both the layout and the height in
     * applyLayout.
     */
    public int bannerType;
    public TextView titleView;
    public TextView bodyView;
    /**
     * Call-to-action text view, picked from two views in the XML depending on type 4; it stays
     * null for the image layout, so bindListeners and handleClick skip it.
     */
    public TextView messageView;
    /**
     * Image held only so onShown can recycle it; set to the RGB_565 copy in setImage or to the
     * loaded image in fillContainer's success callback.
     */
    public Bitmap bitmap;

    public BannerView(Context context, AdView adView) {
        super(context, adView);
        StringDecoder.decode(new byte[]{}, 72);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(2131296673);
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        contentLayout.setRatio(ratio);
        FrameLayout.LayoutParams adContentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adContentParams.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy, not the argument, goes into the bitmap field, so onShown
        // recycles only the copy while imageView keeps showing the original.
        bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.bitmap = bitmap;
        fillContainer(contentLayout, bitmap);
        contentLayout.addView(imageView, adContentParams);
        // The logged count includes the layers fillContainer added as well as imageView.
        int childCount = contentLayout.getChildCount();
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 45) + childCount);
        populateLayout(buttonLayout);
    }

    @Override
    public void setupView() {
        bannerType = adInfo.getDisplayType();
        // Display types 9, 10 and 11 use the image layout, all others the text layout
        if (bannerType == 9 || bannerType == 10 || bannerType == 11) {
            inflateImageLayout();
        } else {
            inflateTextLayout();
        }
        // banners is inherited; each call adds this instance again and inflates another layout.
        banners.add(this);
        bindListeners();
    }

    @Override
    public void onShown() {
        super.onShown();
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
    }

    /**
     * Inflates the XML banner, looks up its views, registers the media and call-to-action ids with
     * a new ViewBinder builder stored in the inherited builder field, then fills the text from
     * promoData.
     */
    public final void inflateTextLayout() {
        // Inflating with a null root drops the XML root's layout_ attributes, which is why
        // explicit MATCH_PARENT params are passed to addView.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ads_native_banner, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
        titleView = (TextView) findViewById(R.id.adTitle);
        bodyView = (TextView) findViewById(R.id.adBody);
        closeButton = findViewById(R.id.closeIcon);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        contentLayout = (AspectRatioFrameLayout) findViewById(R.id.adContent);
        View dynamicTextLayout = findViewById(R.id.dynamicTextLayout);
        ViewBinder.Builder viewBinderBuilder = new ViewBinder.Builder(rootView);
        viewBinderBuilder.setMediaViewId(R.id.adContent);
        viewBinderBuilder.setCallToActionId(R.id.buttonLayout);
        this.builder = viewBinderBuilder;
        // A fixed default call-to-action text, replaced by promoData's value when that is
        // non-empty.
        String callToAction = TextDecoder.decode(new byte[]{}, 106);
        if (!TextUtils.isEmpty(promoData.getCallToAction())) {
            callToAction = promoData.getCallToAction();
        }
        // These params are changed in the type 4 branch below and written back only after the
        // width is set.
        ViewGroup.LayoutParams dynamicLayoutParams = dynamicTextLayout.getLayoutParams();
        if (!TextUtils.isEmpty(promoData.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(promoData.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(promoData.getBody())) {
            bodyView.setVisibility(VISIBLE);
            bodyView.setText(promoData.getBody());
        } else {
            bodyView.setVisibility(GONE);
        }
        // An empty title is shown anyway with a fixed fallback string, so the GONE set above never
        // lasts for that case.
        if(TextUtils.isEmpty(promoData.getTitle())){
            titleView.setVisibility(VISIBLE);
            titleView.setText(StringDecoder.decode(new byte[]{}, 13));
        }
        // Type 4 uses the full-width message view and stretches the dynamic text area to the
        // parent; every other text type uses the compact view with wrapping width, and the chosen
        // view becomes the ViewBinder text id.
        if (bannerType == 4) {
            messageView = (TextView) findViewById(R.id.messageViewFull);
            viewBinderBuilder.setTextId(R.id.messageViewFull);
            dynamicLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            messageView = (TextView) findViewById(R.id.messageView);
            viewBinderBuilder.setTextId(R.id.messageView);
            dynamicLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        messageView.setVisibility(VISIBLE);
        messageView.setText(callToAction);
        dynamicTextLayout.setLayoutParams(dynamicLayoutParams);

        // For one fixed position value the close icon is pinned to the parent's right edge;
        // RelativeLayout treats any non-zero value as on for a parent-alignment rule, and the
        // icon's id is non-zero since it was found by id.
        String position = adInfo.getAdPosition();
        if (!TextUtils.isEmpty(position) && TextDecoder.decode(new byte[]{}, 201).equals(position)) {
            RelativeLayout.LayoutParams xLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            xLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Builds the image layout in code, without contentLayout, buttonLayout, titleView, bodyView or
     * messageView. The custom view goes into a container carrying the adContent id so the
     * ViewBinder media id resolves to it.
     */
    public final void inflateImageLayout() {
        rootView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
        ViewBinder.Builder viewBinderBuilder = new ViewBinder.Builder(rootView);
        viewBinderBuilder.setMediaViewId(R.id.adContent);
        this.builder = viewBinderBuilder;
        // The custom view's container is offset by half the 18 dp icon, e.g. 36 px at density 2
        // gives 18 px margins, so the icon overlaps its top-left corner.
        int crossSize = DeviceUtils.dpToPx(getContext(), 18f);
        if (promoData.getCustomView() != null) {
            View sourceView = promoData.getCustomView();
            // A view can have only one parent and addView throws IllegalStateException otherwise,
            // so it is detached first; any failure here is printed and ignored.
            try {
                ViewParent viewParent = sourceView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(sourceView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout adContent = new FrameLayout(getContext());
            adContent.setId(R.id.adContent);
            int adContentSize = LayoutParams.MATCH_PARENT;
            FrameLayout.LayoutParams adContentParams = new FrameLayout.LayoutParams(adContentSize, adContentSize);
            adContentParams.gravity = Gravity.LEFT | Gravity.TOP;
            adContentParams.topMargin = adContentParams.leftMargin = crossSize / 2;
            adContent.addView(sourceView);
            rootView.addView(adContent, adContentParams);
        }
        // Added last so the close icon is drawn above the custom view.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.ads_cross);
        FrameLayout.LayoutParams xParams = new FrameLayout.LayoutParams(crossSize, crossSize);
        xParams.gravity = Gravity.LEFT | Gravity.TOP;
        rootView.addView(closeButton, xParams);
    }

    /**
     * The empty listener makes the whole banner clickable, so taps on its empty space are consumed
     * rather than reaching views behind it.
     */
    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShown();
                }
            });
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (messageView != null) {
            registerCallback(messageView);
        }
    }

    @Override
    public String getLandingUrl() {
        return TextDecoder.decode(new byte[]{}, 205);
    }

    @Override
    public void onRendered(AdHost adHost) {
        // A view that already has a parent is not rendered again: it is logged, an event goes
        // through adInfo, and nothing is bound.
        if (getParent() != null) {
            AppLog.logError(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 254) + this);
            adInfo.sendEvent(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 193), "", "");
            return;
        }
        // applyLayout sizes the view first, and its result picks bindAd for text types or, for
        // types 9–11, marking rendered, applying the built ViewBinder and calling handleClick.
        if (applyLayout()) {
            bindAd(adHost);
        } else {
            rendered = true;
            ViewBinder.Builder builder = this.builder;
            if (builder != null) {
                applyLayoutParams(builder.build());
            }
            handleClick(adHost,getLandingUrl());
        }
    }

    // Sizes the banner for its display type; true for the text layouts
    @Override
    public boolean applyLayout() {
        boolean singleLine = true;
        int maxHeights = 100;
        switch (bannerType) {
            case 1:
                bodyView.setLines(2);
                singleLine = true;
                maxHeights = 80;
                break;
            case 2:
                bodyView.setLines(2);
                singleLine = true;
                maxHeights = 100;
                break;
            case 3:
                bodyView.setLines(3);
                singleLine = true;
                maxHeights = 120;
                break;
            case 4:
                bodyView.setLines(3);
                singleLine = true;
                maxHeights = 150;
                break;
            case 9:
                singleLine = false;
                maxHeights = 50;
                break;
            case 10:
                singleLine = false;
                maxHeights = 80;
                break;
            case 11:
                singleLine = false;
                maxHeights = 100;
                break;
            default:
                titleView.setLines(1);
                bodyView.setLines(1);
                singleLine = true;
                maxHeights = 50;
                break;
        }
        // Heights are in dp, e.g. type 3 is 120 dp, which is 360 px at density 3; unknown types
        // fall to 50 dp with single-line title and body. Those text branches dereference bodyView
        // and titleView, which only the text layout assigns.
        maxHeight = DeviceUtils.dpToPx(getContext(), maxHeights);
        // Full width with the fixed height replaces any earlier layout params.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
        return singleLine;
    }

    @Override
    public void renderView(View customView) {
        contentLayout.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DeviceUtils.dpToPx(getContext(), 4f);
        params.gravity = Gravity.CENTER;
        fillContainer(contentLayout, promoData.getImage());
        contentLayout.addView(customView, params);
        populateLayout(buttonLayout);
    }

    @Override
    public void handleClick(AdHost adHost,String clickSource) {
        super.handleClick(adHost,clickSource);
        if (messageView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animRotateY1 = ObjectAnimator.ofFloat(messageView, StringDecoder.decode(new byte[]{}, 91), new float[]{1.0F, 0.8f, 1.0f});
        ObjectAnimator animRotateY2 = ObjectAnimator.ofFloat(messageView, StringDecoder.decode(new byte[]{}, 82), new float[]{1.0F, 0.8f, 1.0f});
        animRotateY1.setRepeatCount(-1);
        animRotateY2.setRepeatCount(-1);
        animatorSet.setDuration(1000);
        animatorSet.play(animRotateY1).with(animRotateY2);
        this.animatorSet = animatorSet;
        animatorSet.start();
    }

    /**
     * With a bitmap, adds a CENTER_CROP image and a FIT_XY blur drawable over it. Without one, a
     * non-empty getTitle() value goes to loadImage and the same two layers are added with the
     * lower one empty until the callback fills it; an empty title only sets a fixed background
     * colour.
     */
    public final void fillContainer(AspectRatioFrameLayout container,Bitmap defaultBitmap) {
        if (defaultBitmap != null) {
            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 74), TextDecoder.decode(new byte[]{}, 72));
            int bitmapWidth = defaultBitmap.getWidth();
            int bitmapHeight = defaultBitmap.getHeight();
            ImageView defaultImageView = createImageView(getContext(), defaultBitmap);
            defaultImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(defaultImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView backgroundImage = new ImageView(getContext());
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImage.setImageResource(R.drawable.ads_blur_wrap);
            container.addView(backgroundImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String title = getTitle();
            if (!TextUtils.isEmpty(title)) {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 248));
                ImageView backgroundImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                backgroundParams.gravity = Gravity.CENTER;
                container.addView(backgroundImage, backgroundParams);
                ImageView backgroundImage2 = new ImageView(getContext());
                backgroundImage2.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundImage2.setImageResource(R.drawable.ads_blur_wrap);
                container.addView(backgroundImage2, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Both callbacks only log when adInfo has become null. A failure or a null image
                // sets a fixed background colour, and a success stores the image in bitmap so
                // onShown can recycle it, then shows it in the lower layer.
                loadImage(title, new BitmapCache.LoadCallback() {
                    @Override
                    public void onFailure(String url, String errorInfo) {
                        if (adInfo == null) {
                            AppLog.logError(TextDecoder.decode(new byte[]{}, 89), TextDecoder.decode(new byte[]{}, 105));
                            return;
                        }
                        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 95) + errorInfo);
                        container.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 0)));
                    }


                    @Override
                    public void onSuccess(String url, Bitmap image) {
                        if (adInfo == null) {
                            AppLog.logError(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 161));
                            return;
                        }
                        if (image == null) {
                            AppLog.logInfo(TextDecoder.decode(new byte[]{}, 110), TextDecoder.decode(new byte[]{}, 197));
                            container.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 153)));
                            return;
                        }
                        AppLog.logInfo(TextDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 139));
                        bitmap = image;
                        backgroundImage.setImageBitmap(bitmap);
                    }
                });
            } else {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 131), TextDecoder.decode(new byte[]{}, 116));
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 135)));
            }
        }
        // Logged on all three paths, before any load has finished.
        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 236));
    }

}
