/*
 * Builds a dialog-based interstitial ad from an ad response and reports its lifecycle to a single
 * listener. The caller sets the root view, then calls render, which saves the request, binds click
 * handlers and loads the first material image with Glide; the "shown" event fires when that image
 * is ready. showAd must then run on the main thread with a live Activity: it opens a
 * non-cancelable dialog, rebinds the handlers, starts the event tracker when the dialog appears
 * and sizes the window from the request. Clicks open a deep link or URL and dismiss the dialog;
 * any dismissal stops tracking and notifies the listener.
 */
package ad.express.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import ad.sdk.core.express.base.AdRenderData;
import ads.loader.AdViewBase;
import ad.sdk.core.express.base.Dispatcher;
import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;
import ads.loader.AdMaterial;
import ads.sdk.core.internal.data.AdResponse;
import ad.sdk.core.express.data.ImageItem;
import com.bumptech.glide.Glide;
import ad.sdk.core.express.model.AdCloseInfo;
import ads.sdk.core.internal.request.AdRequest;
import com.bumptech.glide.request.transition.Transition;
import telemetry.report.AdEventReporter;
import com.bumptech.glide.request.target.CustomTarget;
import ad.sdk.core.express.tracker.EventTracker;
import ads.sdk.core.internal.util.AdLog;
import ad.sdk.core.express.util.DeepLinkHelper;
import app.device2.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告
 */

public class ExpressInterstitialAd extends AdViewBase implements InterstitialAdProvider {
    /**
     * Receives every error, show, click, close and dismiss event; each notify method checks it for
     * null, so events raised while it is unset are silently dropped.
     */
    public Dispatcher.Callback listener;
    /**
     * Registered when the dialog appears and stopped on a click-through or on dismissal.
     */
    public EventTracker eventTracker = new EventTracker();
    /**
     * Saved by render only after its checks pass; loadImage and showAd read it, so showAd throws
     * if render has not succeeded.
     */
    public AdRequest adSlot;
    /**
     * Root view of the ad; render and showAd look up the image and close views inside it, and
     * clear resets it to null.
     */
    public View interstitialView;
    public ImageView adImageView;
    /**
     * Replaced with a new dialog on each showAd call; the click handlers check it for null because
     * render binds them before any dialog exists.
     */
    public Dialog dialog;
    // 是否由关闭按钮关闭
    public boolean clicked = false;

    /**
     * The response goes to the base class, which holds it as the promoData field read throughout
     * this class.
     */
    public ExpressInterstitialAd(AdResponse response) {
        super(response);
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * Each failed check is sent both to the listener and to AdEventReporter, and the method
     * returns before adSlot is assigned. adImageView is also only assigned here, so this must run
     * before showAd.
     */
    public void render(Context context, AdRequest request) {
        String reqId = request.getRequestId();

        if (promoData == null) {
            // 渲染失败返回
            reportError(20024, "ad result data is null");
            AdEventReporter.report(reqId, AdEventReporter.TYPE_RENDER, 20024, "ad result data is null");
            return;
        }

        if (interstitialView == null) {
            reportError(20023, "ad view is null");
            AdEventReporter.report(reqId, AdEventReporter.TYPE_RENDER, 20023, "ad view is null");
            return;
        }

        adSlot = request;
        AdLog.d("AnExpressInterstitialAd render");
        adImageView = interstitialView.findViewById(R.id.iv_content);
        View closeView = interstitialView.findViewById(R.id.iv_close);
        AdLog.d("AnExpressInterstitialAd render  mAdImageView = " + adImageView);

        // Sets clicked so that isClicked reports a close-button dismissal, but only when the
        // dialog's owner activity exists and is not finishing; showAd later replaces this handler.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    Activity activity = dialog.getOwnerActivity();
                    if (activity != null && !activity.isFinishing()) {
                        clicked = true;
                        dialog.dismiss();
                    }
                }
            }
        });

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open type stays -1 when there is no material or its action type is not "1". With
                // "1", a non-empty deep link is tried when the request supports deep links:
                // success gives 1, and failure opens the click URL and gives 0. Without a deep
                // link, the click URL is opened and the type is 0.
                AdMaterial adm = findAdMaterial();
                int mOpenType = -1;
                if (adm != null && "1".equals(adm.getActionType())) {
                    // Uses the request passed to render, captured by this handler.
                    if (request != null && request.supportDeepLink() && !TextUtils.isEmpty(adm.getDeepLink())) {
                        String rawUrl = processUrl(adm.getDeepLink());
                        String fallbackUrl = processUrl(adm.getClickUrl());

                        boolean isOpenApp = DeepLinkHelper.openDeepLink(context, rawUrl);
                        if (!isOpenApp) {
                            DeepLinkHelper.openUrl(context, fallbackUrl);
                            mOpenType = 0;
                        } else {
                            mOpenType = 1;
                        }
                    } else {
                        String url = processUrl(adm.getClickUrl());
                        DeepLinkHelper.openUrl(context, url);
                        mOpenType = 0;
                    }
                }

                // Resetting clicked keeps a click-through from counting as a close-button close;
                // notifyAdAction stops the tracker before the listener runs, and the dismissal
                // then reaches onAdDismissed.
                clicked = false;
                notifyAdAction(null, mOpenType);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // 加载图片资源
        loadImage(context);
    }

    /**
     * Preconditions are checked in order: an Activity that is not finishing, the main thread, then
     * a successful render. Each failure is logged and thrown as a plain Exception.
     */
    public void showAd(Context context, ViewGroup rootView) throws Throwable {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            AdLog.e("activity is null or activity isFinishing");
            throw new Exception("activity is null or activity isFinishing");
        }
        // 检查是否在主线程里
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AdLog.e("不能在子线程调用 TTInteractionAd.showInteractionAd");
            throw new Exception("不能在子线程调用 TTInteractionAd.showInteractionAd");
        }
        // A null adSlot means render never ran or returned at one of its early checks.
        if (adSlot == null || interstitialView == null) {
            AdLog.e("mJadSlot or mInterstitialView is null");
            throw new Exception("mJadSlot or mInterstitialView is null ");
        }
        // Not cancelable, so the back key does not close the ad; it closes only through the close
        // view or a click-through.
        dialog = new Dialog(context, R.style.AdLoaderTheme_Dialog_Interstitial);
        dialog.setCancelable(false);

        dialog.setContentView(interstitialView);
        // Tracking starts once the dialog is visible, keyed by the ad id and the interstitial type
        // value. Tracker callbacks map to notifyClose: onClosed passes timeout true and its own
        // reason, onCanceled passes false and 0, and onSkipped passes false and 3.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Returns without tracking if clear has already dropped the data.
                if (promoData == null) {
                    return;
                }
                eventTracker.register(promoData.getAdId(), AdTypeEnum.INTERSTITIAL.getValue(),
                        interstitialView, new EventTracker.TrackCallback() {
                            @Override
                            public void onClosed(long finishTime, AdCloseInfo closeInfo, int reason) {
                                notifyClose(null, true, closeInfo, reason);
                            }

                            @Override
                            public void onCanceled(AdCloseInfo closeInfo) {
                                notifyClose(null, false, closeInfo, 0);
                            }

                            @Override
                            public void onSkipped(AdCloseInfo closeInfo) {
                                notifyClose(null, false, closeInfo, 3);
                            }
                        });
            }
        });
        // Every dismissal goes through here, whether from the close view or from a click-through.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onAdDismissed(null);
            }
        });
        View closeView = interstitialView.findViewById(R.id.iv_close);
        AdLog.d("AnExpressInterstitialAd showAd");
        // Replaces render's close handler and dismisses without checking the owner activity.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    clicked = true;
                    dialog.dismiss();
                }
            }
        });

        // Replaces render's image handler with the same open-type logic, but it reads the adSlot
        // field instead of render's parameter and opens links with the Activity given to showAd.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdMaterial adm = findAdMaterial();
                int mOpenType = -1;
                if (adm != null && "1".equals(adm.getActionType())) {
                    if (adSlot != null && adSlot.supportDeepLink() && !TextUtils.isEmpty(adm.getDeepLink())) {
                        String rawUrl = processUrl(adm.getDeepLink());
                        String fallbackUrl = processUrl(adm.getClickUrl());

                        boolean isOpenApp = DeepLinkHelper.openDeepLink(context, rawUrl);
                        if (!isOpenApp) {
                            DeepLinkHelper.openUrl(context, fallbackUrl);
                            mOpenType = 0;
                        } else {
                            mOpenType = 1;
                        }
                    } else {
                        String url = processUrl(adm.getClickUrl());
                        DeepLinkHelper.openUrl(context, url);
                        mOpenType = 0;
                    }
                }

                clicked = false;
                notifyAdAction(null, mOpenType);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(interstitialView);
        // show dialog
        dialog.show();
        // Window attributes are changed after show(). Width and height come from the request in dp
        // and are converted to pixels by DeviceUtils.dpToPx.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = DeviceUtils.dpToPx(context, adSlot.getWidth());
        wmlp.height = DeviceUtils.dpToPx(context, adSlot.getHeight());
        window.setAttributes(wmlp);
    }

    /**
     * Inflates a fixed layout with no parent; type and request do not affect the result.
     */
    public View inflateLayout(Context context, int type, AdRequest request) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_interstitial, null);
        return view;
    }

    /**
     * A non-empty single image URL wins and is wrapped as a one-item list with type "0". Otherwise
     * the material's own image list is returned, which may be null or empty. A null material gives
     * null.
     */
    public List<ImageItem> createImageItems(AdMaterial material) {
        if (material == null) {
            return null;
        }
        String imageUrl = material.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ArrayList<ImageItem> items = new ArrayList<>();
            ImageItem item = new ImageItem();
            item.setUrl(imageUrl);
            item.setType("0");
            items.add(item);
            return items;
        }
        return material.getImageList();
    }

    /**
     * Reads adSlot, so it needs render to have assigned it first. Only the first material and its
     * first image are used; a missing material is reported as 20025, and a missing list, item or
     * URL as 20026.
     */
    public final void loadImage(Context context) {
        String reqId = adSlot.getRequestId();
        AdMaterial adm = findAdMaterial();
        if (adm == null) {
            reportError(20025, "ad adm is null");
            AdEventReporter.report(reqId, AdEventReporter.TYPE_RENDER, 20025, "ad adm is null");
            return;
        }

        List<ImageItem> imageItemList = createImageItems(adm);
        if (imageItemList == null || imageItemList.isEmpty()) {
            reportError(20026, "ad image is null");
            AdEventReporter.report(reqId, AdEventReporter.TYPE_RENDER, 20026, getReportInfo(adSlot));
            return;
        }
        ImageItem imageItem = imageItemList.get(0);
        if (imageItem == null || TextUtils.isEmpty(imageItem.getUrl())) {
            reportError(20026, "ad image is null");
            AdEventReporter.report(reqId, AdEventReporter.TYPE_RENDER, 20026, getReportInfo(adSlot));
            return;
        }

        // Loads with the application context, so the request follows the app's lifecycle rather
        // than the Activity's.
        Glide.with(context.getApplicationContext())
                .load(imageItem.getUrl())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                                                Transition<? super Drawable> transition) {
                        AdLog.d("[load] AnExpressInterstitialAd onResourceReady");
                        // The shown event fires when the image is ready, which can be before
                        // showAd opens the dialog.
                        adImageView.setImageDrawable(resource);
                        ExpressInterstitialAd.this.notifyAdShown(interstitialView);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        AdLog.d("[load] AnExpressInterstitialAd Resource onLoadFailed");
                        // A failed load is reported to the listener and to AdEventReporter;
                        // nothing else changes here.
                        ExpressInterstitialAd.this.reportError(20027, "ad image load failed");
                        AdEventReporter.report(adSlot.getRequestId(), AdEventReporter.TYPE_RENDER, 20027, ExpressInterstitialAd.this.getReportInfo(adSlot));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Only logs; the drawable already set on adImageView is left in place.
                        AdLog.d("[load] AnExpressInterstitialAd Resource onLoadCleared");
                    }
                });
    }

    /**
     * Stops tracking before telling the listener, so no tracker close event follows a dismissal.
     */
    public void onAdDismissed(View view) {
        eventTracker.stop();
        if (listener != null) {
            listener.onAdDismiss(view, null);
        }
    }

    @Override
    public void setInteractionListener(Dispatcher.Callback callback) {
        this.listener = callback;
    }

    public void setInterstitialView(View view) {
        this.interstitialView = view;
    }

    /**
     * After this call every notify method does nothing, and the dialog's show listener skips
     * tracking because promoData is null.
     */
    public void clear() {
        this.promoData = null;
        this.interstitialView = null;
        this.listener = null;
    }

    /**
     * True only when the latest dismissal came from the close view with no click-through after it.
     */
    public boolean isClicked() {
        return clicked;
    }

    public void reportError(int errorCode, String message) {
        if (listener != null) {
            listener.onAdError(errorCode, message);
        }
    }

    /**
     * Stopping the tracker first keeps a tracker close event from following a click.
     */
    public void notifyAdAction(View view, int actionType) {
        eventTracker.stop();
        if (listener != null) {
            listener.onAdClicked(view, null, actionType);
        }
    }

    public void notifyClose(View view, boolean timeout, AdCloseInfo closeInfo, int reason) {
        if (listener != null) {
            listener.onAdClose(view, null, timeout, closeInfo, reason);
        }
    }

    public void notifyAdShown(View view) {
        if (listener != null) {
            listener.onAdShow(view, null);
        }
    }

    /**
     * Follows data, then the first item, its content, then the first material; any null or empty
     * step along the way gives null.
     */
    public final AdMaterial findAdMaterial() {
        AdResponse promoData = this.promoData;
        if (promoData == null || promoData.getData() == null || this.promoData.getData().getItems() == null
                || this.promoData.getData().getItems().isEmpty()
                || this.promoData.getData().getItems().get(0).getContent() == null
                || this.promoData.getData().getItems().get(0).getContent().getMaterials() == null
                || this.promoData.getData().getItems().get(0).getContent().getMaterials().isEmpty()) {
            return null;
        }
        return this.promoData.getData().getItems().get(0).getContent().getMaterials().get(0);
    }

    /**
     * Empty; material updates have no effect on this ad.
     */
    @Override
    public void onMaterialUpdate(AdRenderData renderData) {
    }
}
