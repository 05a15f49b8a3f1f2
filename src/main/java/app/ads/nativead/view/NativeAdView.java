/*
 * Renders a native ad inside an overlay view, using ad data, state and an AdInfo inherited from
 * AbstractOverlayView. bindAd picks one of three sources: a prebuilt ad view, a main image already
 * present, or a bitmap fetched from the shared cache with the ad title as key. Each successful
 * path marks the view ready, binds the click views through the builder's ViewBinder when a builder
 * exists, and then passes the view and its landing URL to handleClick. handleClick updates the
 * AdInfo and dispatches to the given AdHost or to the AdManager2 singleton. A missing image source
 * is reported, not thrown.
 */
package app.ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device2.DeviceUtils;
import app.image.cache.BitmapCache;
import ads.mediation.util.AppLog;
import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;
import ads.mediation.model.AdData;
import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.List;

public abstract class NativeAdView extends AbstractOverlayView {

    public NativeAdView(Context context, AdView stub) {
        this(context, null, stub);
    }

    public NativeAdView(Context context, AttributeSet attrs, AdView stub) {
        this(context, attrs, 0, stub);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyle, AdView stub) {
        super(context, attrs, defStyle, stub);
    }

    /**
     * Returns the first headline that is neither null nor empty, so ["", "Sale"] yields "Sale". A
     * null list, an empty list or one holding only blanks falls back to the ad type, and null is
     * returned when no ad data is set.
     */
    public String getTitle() {
        if (promoData != null) {
            List<String> titles = promoData.getHeadlines();
            if (titles != null && titles.size() > 0) {
                for (String item : titles) {
                    if (!TextUtils.isEmpty(item)) {
                        return item;
                    }
                }
            }
            return promoData.getAdType();
        }
        return null;
    }

    /**
     * Appends a sponsor badge only when sponsor text exists, then always appends the icon. Does
     * nothing when no ad data is set.
     */
    public void populateLayout(LinearLayout layout) {
        if (promoData == null) return;
        if (!TextUtils.isEmpty(promoData.getSponsor())) {
            TextView adbadge = new TextView(getContext());
            adbadge.setId(R.id.one_ad_sponsor);
            adbadge.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 225)));
            adbadge.setText(promoData.getSponsor());
            adbadge.setPadding(DeviceUtils.dpToPx(getContext(), 5), 0, DeviceUtils.dpToPx(getContext(), 5), 0);
            adbadge.setGravity(Gravity.CENTER);
            adbadge.setTextColor(Color.WHITE);
            adbadge.setTextSize(10);

            adbadge.setText(promoData.getSponsor());
            LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(adbadge, textparam);
        }

        //image
        int iconHeightDp = DeviceUtils.dpToPx(getContext(), 15);
        int width;
        LinearLayout.LayoutParams smallImageLp;
        ImageView smallImage = new ImageView(getContext());
        if (promoData.getImage() != null) {//with image
            // Keeps the bitmap's aspect ratio at the fixed icon height, and multiplying before
            // dividing limits integer truncation: a 200x100 bitmap at an icon height of 30 px gets
            // width 200 * 30 / 100 = 60 px.
            width = promoData.getImage().getWidth() * iconHeightDp / promoData.getImage().getHeight();
            smallImage.setImageBitmap(promoData.getImage());
        } else {//with no image
            width = DeviceUtils.dpToPx(getContext(), 30);
            smallImage.setImageResource(R.drawable.one_ic_default_image);
        }
        smallImage.setId(R.id.promo_relative_app_icon);
        smallImageLp = new LinearLayout.LayoutParams(width, iconHeightDp);
        smallImageLp.leftMargin = DeviceUtils.dpToPx(getContext(), 10);
        layout.addView(smallImage, smallImageLp);
    }

    public void registerCallback(TextView appInfo) {
        promoData.setLayoutHolder(new AdData.AdLayoutHolder() {
        });
    }

    /**
     * Builds a center-cropped image view; a null bitmap gets a solid background color instead of
     * an image.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(StringDecoder2.decode(new byte[]{}, 247));
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 170)));
        }
        return image;
    }

    // Falls back to 1000 when no priority is configured
    public int getPriority(AdInfo adInfo) {
        int priority = adInfo.getConfigInt(StringDecoder.decode(new byte[]{}, 130));
        // Only negative values are replaced, so a configured 0 stays 0 while -1 becomes 1000.
        priority = priority < 0 ? 1000 : priority;
        return priority;
    }

    /**
     * The result arrives only through the callback; bindAd passes the ad title as the key.
     */
    public void loadImage(String key, BitmapCache.LoadCallback callback) {
        BitmapCache cache = BitmapCache.getSharedCache();
        cache.loadBitmap(getContext(), key, callback);
    }

    @Override
    public void bindAd(final AdHost host) {
        // Android lets a view have only one parent, so a prebuilt view still attached elsewhere is
        // detached before it is rendered here.
        View adView = promoData.getAdView();
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ready = true;
            renderView(adView);
        } else {
            final String title = getTitle();
            if (promoData.getMainImage() == null) {
                if (!TextUtils.isEmpty(title)) {
                    // bindAd returns right after starting this load. The success callback
                    // therefore repeats the ready, layout-binding and dispatch steps that the
                    // other paths reach at the end of bindAd.
                    loadImage(title, new BitmapCache.LoadCallback() {
                        @Override
                        public void onFailure(String key, String error) {
                            // adInfo is read when the callback runs, not when the load started; a
                            // null value only logs.
                            AdInfo adInfo = NativeAdView.this.adInfo;
                            if (adInfo == null) {
                                AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 144));

                                return;
                            }
                            // A status of -1 skips the instance event and reports a MISSING_SOURCE
                            // error through the static reporter, using a config string and the ad
                            // name.
                            if (adInfo.getStatus() != -1) {
                                adInfo.sendEvent(StringDecoder2.decode(new byte[]{}, 58), error, "", "");
                            } else {
                                AdInfo.reportError(adInfo.getConfigString(StringDecoder.decode(new byte[]{}, 85)), AdInfo.ErrorType.MISSING_SOURCE, adInfo.getAdName());
                            }
                        }

                        @Override
                        public void onSuccess(String key, Bitmap value) {
                            AdInfo adInfo = NativeAdView.this.adInfo;
                            if (adInfo == null) {
                                AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 241));
                                return;
                            }
                            // Null and recycled bitmaps are reported as separate events and do not
                            // mark the view ready; a recycled bitmap cannot be drawn.
                            if (value == null) {
                                adInfo.sendEvent(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 184), "", "");
                            } else if (value.isRecycled()) {
                                adInfo.sendEvent(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 202), "", "");
                            } else {
                                promoData.setImage(value);
                                NativeAdView renderedView = NativeAdView.this;
                                renderedView.ready = true;
                                renderedView.setImage(value);
                                if (builder != null) {
                                    applyLayoutParams(builder.build());
                                }
                                handleClick(host, getLandingUrl());
                            }
                        }
                    });
                } else if (adInfo != null) {
                    if (adInfo.getStatus() != -1) {
                        adInfo.sendEvent(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 129), "", "");
                    } else {
                        AdInfo.reportError(adInfo.getConfigString(StringDecoder2.decode(new byte[]{}, 136)), AdInfo.ErrorType.MISSING_SOURCE, adInfo.getAdName());
                    }
                }
                // Returns before the ready check below, so on this path binding and dispatch
                // happen only in the success callback.
                return;
            } else {
                ready = true;
                setImage(promoData.getMainImage());
            }
        }

        // Reached only from the prebuilt-view and main-image paths, both of which set ready.
        if (ready) {
            if (builder != null) {
                applyLayoutParams(builder.build());
            }
            handleClick(host, getLandingUrl());
        }
    }

    /**
     * Tries two bindView variants, each in its own try block. If the first fails, for example with
     * a ClassCastException when the layout params are not FrameLayout.LayoutParams, the second
     * still runs; errors are only logged.
     */
    public void applyLayoutParams(ViewBinder binder) {
        try {
            promoData.bindView(binder, clickViews, (FrameLayout.LayoutParams) binder.getView().getLayoutParams());
        } catch (Exception e) {
            AppLog.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 208), e);
        }
        try {
            promoData.bindView((ViewGroup) binder.getView(), clickViews, binder.getView().getLayoutParams());
        } catch (Exception e) {
            AppLog.logDebugThrowable(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 31), e);
        }
    }

    /**
     * Calls prepare and then finish on the AdInfo before dispatching. A null AdInfo skips that
     * step, but the view is still dispatched.
     */
    public void handleClick(AdHost host, String target) {
        AdInfo adInfo = NativeAdView.this.adInfo;
        if (adInfo != null) {
            adInfo.prepare();
            adInfo.finish();
            if (adInfo.getStatus() != -1) {
                // equalsIgnoreCase returns false for a null config string, so a missing value also
                // shows the placeholder.
                if (!StringDecoder2.decode(new byte[]{}, 201).equalsIgnoreCase(adInfo.getConfigString(StringDecoder.decode(new byte[]{}, 193)))) {
                    adInfo.showPlaceholder();
                }
            } else {
                AdInfo.reportError(adInfo.getConfigString(StringDecoder.decode(new byte[]{}, 83)), AdInfo.ErrorType.INVALID_STATE, adInfo.getAdName());
            }
        }
        // Exceptions thrown during dispatch are logged and swallowed, so callers, including the
        // image-load callback, never receive them.
        try {
            // Without a host the view goes to the shared manager
            if (host != null) {
                host.handleViewAction(NativeAdView.this, target);
            } else {
                AdManager2.getInstance().attachView(NativeAdView.this, target);
            }
        } catch (Exception e) {
            AppLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 53), e);
        }

    }
}
