/*
 * Loads one template ad for a slot and later renders it into a container. load stores the listener
 * and builds a CacheRecord keyed by the slot id, with version 1 and digest "0". It attaches an
 * AdReportListener as the record's document and passes the record to the AdRequestManager
 * singleton. The callback routes the result to handleLoaded or handleError, which keep the ad and
 * notify the current listener. show passes whatever adInfo holds to the DeeplinkResolver, so it is
 * null until a load succeeds; destroy releases that resolver.
 */
package app.ad.template.view;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.util.Logger2;
import ad.request.core.AdReportListener;
import app.ad.error.AdErrorInfo;
import app.ad.sdk.core.impl.template.view.DeeplinkResolver;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class AdLoader {

    public DeeplinkResolver templateAdView;
    public TemplateAd.TemplateAdLoadListener listener;
    /**
     * Set only by handleLoaded, so it stays null until a load succeeds; a later failed load leaves
     * the previously loaded ad in place.
     */
    public BaseAdInfo adInfo;

    public AdLoader() {
        templateAdView = new DeeplinkResolver();
    }


    public void load(String slotId, TemplateAd.TemplateAdLoadListener listener) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 125), StringCodec.decode(new byte[]{}, 240));
        // The callbacks read this field rather than a captured copy, so if load is called again
        // before an earlier request answers, both results go to the newer listener.
        this.listener = listener;

        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.version = 1;
        cacheRecord.key = slotId;
        cacheRecord.digest = String.valueOf(0);
        AdReportListener adReportListener = new AdReportListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                // A null or empty list fails with ERROR_2001; when several ads come back, only the
                // first is used.
                if (adInfos == null || adInfos.size() <= 0) {
                    handleError(new AdErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    BaseAdInfo adInfo = adInfos.get(0);
                    if (adInfo == null) {
                        handleError(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    // The dspWeight report runs before handleLoaded, so the listener gets the
                    // weight before onAdLoaded.
                    Logger2.debug(StringCodec.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 132));
                    //成功返回后，上报dspWeight给外部
                    reportDspWeight(adInfo);
                    //处理成功返回
                    handleLoaded(adInfo);
                }
            }

            @Override
            public void onRequestFailed(AdErrorInfo errorInfo) {
                String logMsg = StringDecoder.decode(new byte[]{}, 208) + errorInfo.getErrorCode();
                Logger2.error(StringDecoder.decode(new byte[]{}, 196), logMsg);
                handleError(errorInfo);
            }
        };
        cacheRecord.document = adReportListener;
        AdRequestManager.getInstance().request(cacheRecord);
    }

    public final void handleLoaded(BaseAdInfo adInfo) {
        Logger2.debug(StringCodec.decode(new byte[]{}, 85), StringCodec.decode(new byte[]{}, 4));
        this.adInfo = adInfo;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public final void handleError(AdErrorInfo errorInfo) {
        // errorInfo must be non-null; the listener callback is skipped when no listener was set,
        // but the log still runs.
        String logMsg = StringCodec.decode(new byte[]{}, 208) + errorInfo.getErrorCode() + StringCodec.decode(new byte[]{}, 105) + errorInfo
                .getErrorMessage();
        Logger2.error(StringCodec.decode(new byte[]{}, 174), logMsg);
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    public void show(ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 112), StringCodec.decode(new byte[]{}, 142));
        templateAdView.render(adInfo, container, listener);
    }


    public void destroy() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 90));
        if (templateAdView != null) {
            templateAdView.release();
        }
    }

    /**
     * 通过反射把广告的 dspWeight 回调给加载监听器
     *
     * @param adInfo  AdInfo
     */
    public final void reportDspWeight(BaseAdInfo adInfo){
        // No weight means nothing to report; loading still continues in the caller.
        if (adInfo.getDspWeight() == null) {
            Logger2.debug(StringCodec.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 118));
            return;
        }
        try {
            //仅当监听器的类名符合条件时才上报
            String regex = StringDecoder.decode(new byte[]{}, 23);
            // A null listener throws here, and the catch below swallows it, so the report is
            // skipped.
            if (!listener.getClass().toString().contains(regex)) {
                return;
            }
            Class<?> callBackClass = Class.forName(StringCodec.decode(new byte[]{}, 161));
            // Looks up a public method taking a JSONArray; invoke fails unless the listener is an
            // instance of that class and the weight fits that parameter.
            Method method =  callBackClass.getMethod(StringDecoder.decode(new byte[]{}, 120),JSONArray.class);
            method.setAccessible(true);
            method.invoke(listener, adInfo.getDspWeight());
        } catch (Exception e) {
            // Any reflection failure is only logged, so a failed report never blocks handleLoaded.
            Logger2.debugThrowable(StringCodec.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 59), e);
        }
    }
}
