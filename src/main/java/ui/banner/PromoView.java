/*
 * Builds a full-size promo dialog on top of NativeAdView. setupView inflates a layout chosen by
 * the ad's layout type, fills its text views from promoData, and registers the click views and a
 * ViewBinder. Next, renderView or setImage fills the content frame with background layers, the
 * content and a container anchored bottom-right, which is then handed to populateLayout. The close
 * button stays invisible until handleClick, which shows it at once or after the priority delay and
 * starts a repeating pulse. backgroundBitmap is set by setImage or by an image-load callback, and
 * onShown recycles it.
 */
package ui.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavotor.AspectRatioFrameLayout;

import app.image.cache.BitmapCache;
import ads.mediation.util.AppLog;
import ad.container.AdHost;
import ad.container.AdInfo;
import ads.mediation.model.AdView;
import app.ads.nativead.view.NativeAdView;
import ads.mediation.model.ViewBinder;
import ads.mediation.model.AdData.AdLayoutHolder;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.SecondaryStringDecoder;

public class PromoView extends NativeAdView {
    public ImageView closeButton;
    public LinearLayout container;
    public View contentRoot;
    public AspectRatioFrameLayout contentFrame;
    /**
     * Set to the copy made in setImage or to a bitmap from a successful load in fillBackground,
     * and recycled and cleared by onShown.
     */
    public Bitmap backgroundBitmap;
    public TextView labelView;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * After configureLayout this is always 16 or 17, and maskCode reads it, so configureLayout
     * must run before any maskCode call.
     */
    public int mode;
    /**
     * Resource id inflated by configureLayout, either layout_dialog or layout_dialog_button.
     */
    public int layoutRes;

    public PromoView(Context context, AdView adView) {
        super(context, adView);
    }

    /**
     * These static accessors are how the anonymous callbacks below reach fields of the enclosing
     * view.
     */
    public static ImageView getCloseButton(PromoView view) {
        return view.closeButton;
    }

    public static AdInfo getAdInfo(PromoView view) {
        return view.adInfo;
    }

    public static View getContentRoot(PromoView view) {
        return view.contentRoot;
    }

    public static AdInfo getPromoAdInfo(PromoView view) {
        return view.adInfo;
    }

    /**
     * Returns the bitmap it was given, so a caller can use the stored value directly.
     */
    public static Bitmap setBackgroundBitmap(PromoView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    @Override
    public void setImage(Bitmap blurredBitmap) {
        // The bitmap must not be null, since copy is called on it below.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(blurredBitmap);
        imageView.setId(R.id.blurImageView);

        FrameLayout.LayoutParams blurredLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

        blurredLayoutParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy becomes the backdrop, so onShown recycles the copy and leaves the
        // caller's bitmap alone.
        backgroundBitmap = blurredBitmap.copy(Bitmap.Config.RGB_565, true);
        // The backdrop and icon layers are added before the image view so that, in FrameLayout
        // drawing order, the image is drawn above them.
        fillBackground(contentFrame, backgroundBitmap);
        this.contentFrame.addView(imageView, blurredLayoutParams);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);

        containerLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // A view can have only one parent, so setImage and renderView, which both add container,
        // must not both run on the same view.
        this.contentFrame.addView(this.container, containerLayoutParams);
        this.populateLayout(container);
    }

    @Override
    public void setupView() {
        // Must come first: the findViewById calls below search the layout it inflates, and mode
        // must be set before maskCode runs.
        configureLayout();

        String promoTitle = "";
        contentRoot = findViewById(R.id.dialogLayout);
        ViewBinder.Builder builder = new ViewBinder.Builder(contentRoot);

        builder.setIconId(R.id.codeTextView);
        builder.setMediaViewId(R.id.frameLayout);
        builder.setLayoutId(R.id.containerLayout);
        builder.setTitleId(R.id.titleTextView);
        builder.setAdChoicesId(R.id.textView);
        this.builder = builder;

        closeButton = findViewById(R.id.imageView);
        // The container is built in code rather than found in the layout, and it takes the
        // containerLayout id that the builder above registers as its layout id.
        container = new LinearLayout(getContext());
        titleView = findViewById(R.id.titleTextView);
        contentFrame = findViewById(R.id.frameLayout);
        subtitleView = findViewById(R.id.textView);
        labelView = findViewById(R.id.codeTextView);

        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setId(R.id.containerLayout);
        clickViews.add(contentRoot);
        clickViews.add(contentFrame);
        clickViews.add(labelView);

        if (!TextUtils.isEmpty(promoData.getTitle())) {
            promoTitle = promoData.getTitle();
        }

        // INVISIBLE rather than GONE keeps the empty subtitle's space, so the layout does not
        // shift.
        if (!TextUtils.isEmpty(promoTitle)) {
            subtitleView.setText(promoTitle);
        } else {
            subtitleView.setVisibility(View.INVISIBLE);
        }

        String labelText = promoData.getLabel();

        // An empty label is replaced by a decoded default, which also goes through maskCode.
        if (!TextUtils.isEmpty(labelText)) {
            labelText = maskCode(labelText);
        } else {
            labelText = maskCode(ByteStringDecoder.decode(new byte[]{}, 238));
        }

        labelView.setText(labelText);

        // titleView is optional in the inflated layout, and it joins clickViews only when present.
        if (titleView != null) {
            String description = !TextUtils.isEmpty(promoData.getDescription()) ? promoData.getDescription() : SecondaryStringDecoder.decode(new byte[]{}, 194);

            titleView.setText(description);
            clickViews.add(titleView);
        }

        bindClickHandlers(labelView);
        // Hidden here and shown only by handleClick.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShown() {
        super.onShown();

        // Because the field is cleared after recycling, a second call, such as from the close
        // button after the view was shown, does nothing here.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Inflates the layout matching the layout type; unknown types are reported and fall back to type 16.
     */
    public final void configureLayout() {
        // Example: type 5 is reported through adInfo and treated as 16 with layout_dialog, and
        // type 17 gets layout_dialog_button.
        mode = adInfo.getLayoutType();

        if (mode != 16 && mode != 17) {
            mode = 16;

            adInfo.reportError(SecondaryStringDecoder.decode(new byte[]{}, 160), SecondaryStringDecoder.decode(new byte[]{}, 5));

            layoutRes = R.layout.layout_dialog;
        } else if (mode == 17) {
            layoutRes = R.layout.layout_dialog_button;
        } else {
            layoutRes = R.layout.layout_dialog;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;

        // Inflating with a null root drops the XML root's layout params, so the params built above
        // are the ones applied by addView.
        View contentView = LayoutInflater.from(this.getContext()).inflate(layoutRes, null);
        this.addView(contentView, layoutParams);

        setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 37)));
    }

    // In layout type 16, four-character codes get a separator between their two halves.
    public final String maskCode(String code) {
        String displayText = code;

        // Example: in mode 16, "AB12" becomes "AB", the decoded separator, then "12". Strings of
        // any other length, and every string in mode 17, are returned unchanged.
        if (!TextUtils.isEmpty(displayText) && displayText.length() == 4) {
            if (mode == 16) {
                displayText = displayText.substring(0, 2) + SecondaryStringDecoder.decode(new byte[]{}, 149) + displayText.substring(2);
            }
        }

        return displayText;
    }

    public final void bindClickHandlers(TextView labelView) {
        // Consumes clicks on the view itself without any action.
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // An empty holder instance is registered with promoData.
        promoData.setLayoutHolder(new AdLayoutHolder() {

        });

        // Stretches the inner content view to the size of the dialog layout until it fills it.
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each layout pass compares the dialogContent child with contentRoot. Example:
                // parent 1080x600 and child 1000x600 gives the child 1080x600, and the next pass
                // finds them equal and removes the listener.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentRoot.getLayoutParams();
                int parentWidth = PromoView.this.contentRoot.getWidth();
                int parentHeight = contentRoot.getHeight();

                View frameLayout = contentRoot.findViewById(R.id.dialogContent);
                int childWidth = frameLayout.getWidth();
                int childHeight = frameLayout.getHeight();

                if (childWidth < parentWidth || childHeight < parentHeight) {
                    layoutParams.width = parentWidth;
                    layoutParams.height = parentHeight;
                    frameLayout.setLayoutParams(layoutParams);
                } else {
                    contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only runs onShown, which calls the parent's onShown and recycles
                // backgroundBitmap.
                onShown();
            }
        });
    }

    @Override
    public String getLandingUrl() {
        // The landing URL is a fixed decoded string and does not depend on promoData.
        return SecondaryStringDecoder.decode(new byte[]{}, 140);
    }

    @Override
    public boolean applyLayout() {
        // Makes the promo view fill its parent, and always reports success.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void renderView(View content) {
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

        contentLayoutParams.gravity = Gravity.CENTER;

        // The frame keeps a fixed 1.6 ratio, and the debug log records that value.
        contentFrame.setRatio(1.6F);
        AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 190), ByteStringDecoder.decode(new byte[]{}, 10) + 1.6F);
        // A null bitmap from promoData sends fillBackground to its URL-loading or solid-colour
        // branch.
        fillBackground(contentFrame, promoData.getBitmap());

        // A ConstraintLayout is added with whatever layout params it already carries, while any
        // other view is stretched to fill and centred.
        if (content instanceof ConstraintLayout) {
            this.contentFrame.addView(content);
        } else {
            this.contentFrame.addView(content, contentLayoutParams);
        }

        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);

        containerLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.contentFrame.addView(this.container, containerLayoutParams);

        this.populateLayout(container);
    }

    @Override
    public void handleClick(AdHost host, String clickAction) {
        super.handleClick(host, clickAction);

        // The priority acts as a delay in milliseconds for showing the close button. For example,
        // 3000 shows it after three seconds, and zero or a negative value shows it at once.
        int priority = getPriority(adInfo);

        // Shows the close button at once or after the given delay.
        if (priority > 0) {
            // new Handler() binds to the calling thread's Looper, so handleClick must run on a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PromoView.getCloseButton(PromoView.this).setVisibility(View.VISIBLE);
                }
            }, priority);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // The card pulses, with each of two properties going from 1 to 0.8 and back. The set's
        // 1000 ms duration applies to both animators, and they repeat forever.
        View render = contentRoot.findViewById(R.id.backgroundCardView);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scalex = ObjectAnimator.ofFloat(render, ByteStringDecoder.decode(new byte[]{}, 189),
            new float[]{1f, 0.8f, 1f});

        ObjectAnimator scaley = ObjectAnimator.ofFloat(render, SecondaryStringDecoder.decode(new byte[]{}, 66),
            new float[]{1f, 0.8f, 1f});

        scalex.setRepeatCount(ValueAnimator.INFINITE);
        scaley.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scalex).with(scaley);

        // Kept in the inherited animatorSet field, so code outside this method can reach the
        // running set.
        this.animatorSet = animatorSet;
        animatorSet.start();
    }

    /**
     * Fills the background of the promo view.
     * This method sets the background image for the given promo view and additional icon image.
     *
     * @param promoView the promo view to be filled
     * @param defaultBitmap the default bitmap
     */
    public final void fillBackground(AspectRatioFrameLayout promoView, Bitmap defaultBitmap) {
        // A given bitmap is shown under a stretched icon overlay.
        if (defaultBitmap != null) {
            ImageView bitmapView = createImageView(getContext(), defaultBitmap);

            promoView.addView(bitmapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageResource(R.drawable.background_icon);

            promoView.addView(iconView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // With no bitmap, the string from getTitle() is used as the image URL. The placeholder
            // and overlay are added at once, and the placeholder is filled when the load finishes.
            String imageUrl = getTitle();

            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView placeholderImageView = createImageView(getContext(), null);
                promoView.addView(placeholderImageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView iconView = new ImageView(getContext());
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageResource(R.drawable.background_icon);

                promoView.addView(iconView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onFailure(String url, String error) {
                        // With no adInfo, the callback logs and returns, leaving the placeholder
                        // empty and the frame's colour unchanged.
                        if (PromoView.getAdInfo(PromoView.this) == null) {
                            AppLog.logDebugTagged(
                                SecondaryStringDecoder.decode(new byte[]{}, 169),
                                SecondaryStringDecoder.decode(new byte[]{}, 160)
                            );
                            return;
                        }

                        AppLog.logDebugMessage(
                            SecondaryStringDecoder.decode(new byte[]{}, 163),
                            SecondaryStringDecoder.decode(new byte[]{}, 181) + error
                        );

                        // A failed load gives the frame a solid colour, which stays behind the
                        // empty placeholder and the overlay.
                        promoView.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 205)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (PromoView.getPromoAdInfo(PromoView.this) == null) {
                            AppLog.logDebugTagged(SecondaryStringDecoder.decode(new byte[]{}, 120), ByteStringDecoder.decode(new byte[]{}, 113));
                            return;
                        }

                        // A success callback can still deliver a null bitmap, and that is handled
                        // like a failure with its own colour.
                        if (bitmap == null) {
                            AppLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 109), SecondaryStringDecoder.decode(new byte[]{}, 212));
                            promoView.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 211)));
                            return;
                        }

                        AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 81), ByteStringDecoder.decode(new byte[]{}, 29));
                        // The loaded bitmap is stored so that onShown recycles it along with any
                        // other backdrop.
                        PromoView.setBackgroundBitmap(PromoView.this, bitmap);
                        placeholderImageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a solid colour is set and no image layers
                // are added.
                promoView.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 1)));
            }
        }

        // Logged on every path, including before any asynchronous load has finished.
        AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 228), SecondaryStringDecoder.decode(new byte[]{}, 37));
    }
}
