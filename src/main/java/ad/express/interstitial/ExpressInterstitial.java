/*
 * Implements the three steps BaseAd calls. doLoadRequest asks the ad loader for an interstitial
 * response and stores it, doLoad builds and renders the dialog from that response, and doShow
 * shows it and reports exposure. Results go back through BaseAd's report and notify methods to the
 * AdListener given to the constructor. doLoad reads response, so it must follow a successful load,
 * and doShow reads expressAd, so it must follow doLoad.
 */
package ad.express.interstitial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ad.render.base.BaseAd;
import ad.sdk.core.express.base.Dispatcher;
import ad.sdk.core.express.model.AdCloseInfo;
import ad.sdk.core.impl.listener.AdListener;
import ad.sdk.core.impl.params.AdParams;
import ads.loader.AdErrorHandler;
import ads.sdk.core.internal.data.AdResponse;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;

/**
 * The express ad SDK's interstitial (a BaseAd): its load asks the gateway, its render builds the self-rendered dialog
 * ({@link ExpressInterstitialAd}) and loads its image, its show opens the dialog; each outcome reaches the listener.
 */
public class ExpressInterstitial extends BaseAd {
    /**
     * Set only by a successful load request; doLoad builds the dialog from it.
     */
    public AdResponse response;
    /**
     * Built in doLoad and used by doShow, so it stays null until a render has started.
     */
    public ExpressInterstitialAd expressAd;

    public ExpressInterstitial(Context context, AdParams params, AdListener listener) {
        super(context, params, listener);
    }

    @Override
    public AdTypeEnum getAdType() {
        return AdTypeEnum.INTERSTITIAL;
    }

    @Override
    public void doLoadRequest(Context context, AdRequest request) {
        adLoader.loadExpressAd(context, request, new AdErrorHandler.ExpressListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures go through reportLoadFailed, kept apart from the render failures
                // that doLoad reports.
                reportLoadFailed(code, message);
            }

            @Override
            public void onLoaded(AdResponse loaded, AdRequest loadedRequest) {
                // Stored before notifying, so the response is in place for any render the
                // notification starts.
                response = loaded;
                notifyLoadSuccess();
            }
        }, getAdType());
    }

    @Override
    public void doLoad(Context context) {
        // Each call builds a new dialog from the stored response, replacing any earlier one.
        expressAd = new ExpressInterstitialAd(response);
        // The layout is inflated for the ad type's numeric value and the current request.
        expressAd.setInterstitialView(expressAd.inflateLayout(context, getAdType().getValue(), adRequest));
        expressAd.setInteractionListener(new Dispatcher.Callback() {
            @Override
            public void onAdError(int code, String message) {
                reportRenderFailed(code, message);
            }

            // the image is in: the ad is rendered
            @Override
            public void onAdShow(View view, Object ad) {
                onRenderSuccess(expressAd.interstitialView);
            }

            @Override
            public void onAdClicked(View view, Object ad, int openType) {
                notifyClick();
            }

            // Dismissal and close both end in notifyClose, so either path reports the ad as
            // closed.
            @Override
            public void onAdDismiss(View view, Object ad) {
                notifyClose();
            }

            @Override
            public void onAdClose(View view, Object ad, boolean timeout, AdCloseInfo closeInfo, int reason) {
                notifyClose();
            }
        });
        expressAd.render(context, adRequest);
    }

    @Override
    public void doShow(Context context, ViewGroup viewGroup) throws Throwable {
        // Exposure is reported right after showAd returns; if showAd throws, the Throwable leaves
        // doShow and no exposure is reported.
        expressAd.showAd(context, viewGroup);
        notifyExposure();
    }
}
