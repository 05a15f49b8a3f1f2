/*
 * Loads a native ad for one slot by sending a request record that carries a callback object, then
 * passes the first returned ad to the presenter and to the caller's load listener. loadAd stores
 * the listener in a field that deliverError, handleAdList and reportDspWeight all read, so a later
 * loadAd replaces the listener for any results still pending. A null or empty list, or a null
 * first item, becomes an AdErrorInfo built from ERROR_2001. bindInteraction and destroy act on the
 * presenter created in the constructor.
 */
package ad.reward.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.util.Logger2;
import ad.util.ThreadUtils;
import app.ad.error.AdErrorInfo;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import ad.request.core.AdReportListener;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class  NativeAdLoader {

    public NativeAd.NativeAdLoadListener adListener;
    public NativeAdPresenter reporter;

    public NativeAdLoader() {
        reporter = new NativeAdPresenter();
    }

    public void loadAd(String slotId, NativeAd.NativeAdLoadListener adLoadListener) {

        adListener = adLoadListener;

        // The record keys the request by slot id and carries the callback in its document field,
        // with version and digest both fixed at 1.
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.version = 1;
        cacheRecord.key = slotId;
        cacheRecord.digest = String.valueOf(1);
        cacheRecord.document = new AdReportListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                // Both callbacks pass their work to ThreadUtils.runOnUiThread instead of calling
                // the handlers directly, so the list or error is captured as a final value for the
                // Runnable.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(ads);
                    }
                });
            }

            @Override
            public void onRequestFailed(final AdErrorInfo error) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliverError(error);
                    }
                });
            }
        };

        AdRequestManager.getInstance().request(cacheRecord);
    }

    /**
     * Does nothing when no listener is set, and passes the error's code and message through
     * unchanged.
     */
    public final void deliverError(AdErrorInfo error) {
        if (adListener != null) {
            adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public void destroy() {
        if (reporter != null) {
            reporter.release();
        }
    }

    /**
     * Returns after a debug log when the ad has no weights; any exception from the lookup or the
     * call is logged and swallowed, so weight reporting cannot stop handleAdList from reaching the
     * success callback.
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 136));
            return;
        }
        // Hands the DSP weights to the listener by reflection when its class name matches
        try {
            if (adListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 18))) {
                String className = StringDecoder.decode(new byte[]{}, 112);
                Class cls = Class.forName(className);
                String methodName = StringDecoder2.decode(new byte[]{}, 159);
                Method method = cls.getMethod(methodName, JSONArray.class);
                method.setAccessible(true);
                method.invoke(adListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.debugThrowable(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 114), e);
        }
    }

    public void bindInteraction(View clickView, NativeAd.NativeAdInteractionListener interactionListener) {
        reporter.bindView(clickView, interactionListener);
    }

    /**
     * Only the first ad is used: a list of three ads reports success with ads.get(0) and ignores
     * the other two. The weights are reported first, then the presenter receives the ad, and only
     * then is the wrapper passed to the listener.
     */
    public final void handleAdList(List<BaseAdInfo> ads) {
        AdErrorInfo adError = null;
        if (ads != null && ads.size() > 0) {
            BaseAdInfo adInfo = ads.get(0);
            if (adInfo != null) {
                reportDspWeight(adInfo);
                reporter.setAdInfo(adInfo);

                NativeAdDataWrapper dataWrapper = new NativeAdDataWrapper();
                dataWrapper.setAdInfo(adInfo);
                if (adListener != null) {
                    adListener.onAdLoadSuccess(dataWrapper);
                }
            } else {
                adError = new AdErrorInfo(MimoAdError.ERROR_2001);
            }
        } else {
            adError = new AdErrorInfo(MimoAdError.ERROR_2001);
        }

        // Both failure branches end here, so errors always leave through the null-checked
        // deliverError path.
        if (adError != null) {
            deliverError(adError);
        }
    }
}
