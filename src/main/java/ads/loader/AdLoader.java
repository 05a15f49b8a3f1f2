/*
 * Builds and sends ad-gateway requests for native and express ads and turns each outcome into a
 * listener callback plus telemetry events. Both load methods follow the same sequence: read the
 * config, build the URL from it and the position id, encode the body, wrap it in an EventQueue,
 * configure a NetRequest with the config timeout, send a load event, then execute. loadNativeAd
 * handles the response in an inline callback and picks a NativeAd implementation by ad type.
 * loadExpressAd hands the response to ExpressLoadCallback, which calls back into reportRequest.
 * Callers reach one shared instance through getInstance.
 */
package ads.loader;

import android.content.Context;
import android.text.TextUtils;

import telemetry.report.AdEventReporter;
import ads.sdk.core.internal.slot.AdShower;
import ads.sdk.core.internal.slot.error.AdErrorFactory;
import ads.sdk.core.internal.nativead.TypeOneNativeAd;
import ads.sdk.core.internal.nativead.TypeTwoNativeAd;
import ads.sdk.core.internal.nativead.TypeFourNativeAd;
import ads.sdk.core.internal.nativead.TypeFiveNativeAd;
import ads.sdk.core.internal.util.AdLog;
import ads.sdk.core.internal.util.AdExecutor;
import ads.sdk.core.internal.util.ConfigFactory;
import ads.sdk.core.internal.util.ContextProvider;
import ads.sdk.core.internal.util.JsonUtils;
import ads.sdk.core.internal.net.AdRequestEncoder;
import ads.sdk.core.internal.net.EventQueue;
import ads.sdk.core.internal.net.NetConfig;
import ads.sdk.core.internal.net.NetRequest;
import ads.sdk.core.internal.net.NetResponse;
import ads.sdk.core.internal.net.RequestFactory;
import ads.sdk.core.internal.data.AdResponse;
import ads.sdk.core.internal.data.AdConfig;
import ads.sdk.core.internal.config.AdUrlBuilder;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.types.AdTypes;
import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;
import ads.sdk.core.internal.types.AdTypes.AdEventCodes;
import ads.sdk.core.internal.api.callback.DeeplinkResolver;
import ads.sdk.core.internal.api.callback.NativeAd;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载：loadNativeAd 与 loadExpressAd，并上报请求与结果事件。
 */
public class AdLoader implements AdErrorHandler {

    /**
     * Returns the instance held by InstanceHolder, which the JVM creates when the holder class is
     * first initialised, that is, on the first call here.
     */
    public static AdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends a request event tagged AN. requestType is 2 when called from loadNativeAd and 1 from
     * ExpressLoadCallback, and time is the load duration measured from the slot's or request's
     * start time.
     */
    public void reportRequest(String requestId, String posId, AdTypeEnum adTypeEnum, int adNum,
                              int requestType, long time) {
        AdEventReporter.sendRequest(requestId, posId, AdEventCodes.AN, adTypeEnum, adNum,
                                    requestType, time, 0);
    }


    /**
     * Sends a FAILURE event that carries the fixed code -700 alongside the caller's code and
     * message, plus extras built from the ad type, message, request type and count.
     */
    public void reportFailure(String requestId, int code, String msg, AdTypeEnum adTypeEnum, int adNum,
                              int requestType) {
        AdEventReporter.sendFailure(requestId, AdEventReporter.FAILURE, -700, code, msg,
                                    AdEventCodes.AN, adTypeEnum, adNum, requestType,
                                    ReportExtras.build(adTypeEnum, msg, requestType, adNum));
    }

    /**
     * Each failure path calls nativeAdDidFail with a null ad and an AdErrorFactory error first,
     * then sends telemetry. The response callback has its own exception handlers, separate from
     * the catch at the end of this method.
     */
    @Override
    public void loadNativeAd(Context context, final AdShower jadSlot, final DeeplinkResolver listener,
                             final String requestId, final AdTypeEnum adTypeEnum) {
        try {
            // A null context falls back to ContextProvider; otherwise the slot is encoded with the
            // application context rather than the caller's context.
            Context ctx = context != null ? context.getApplicationContext() : ContextProvider.getContext();

            final AdConfig adConfig = getAdConfig();
            String url = AdRequestEncoder.buildUrl(adConfig, jadSlot.getPid());
            // A null or empty URL ends the load here with the param code 20007 and no request is
            // sent. The error event carries the JSON text from buildRequestBody.
            if (TextUtils.isEmpty(url)) {
                listener.nativeAdDidFail(null, AdErrorFactory.create(getParamErrorCode(), "url is null"));
                AdEventReporter.sendError(requestId, AdEventReporter.FAILURE, getParamErrorCode(),
                                          buildRequestBody(jadSlot.getPid(), adTypeEnum));
                return;
            }
            final byte[] body = AdRequestEncoder.encodeSlot(ctx, jadSlot, requestId);

            // startTime is taken after the body is encoded, so the TIME values reported from the
            // callback cover the network round trip, not the encoding.
            final long startTime = System.currentTimeMillis();

            EventQueue eventQueue = new EventQueue(body);

            NetConfig netConfig = ConfigFactory.create();
            NetRequest.Request request = RequestFactory.create();
            request.setUrl(url);
            request.setBody(eventQueue);
            request.setConfig(netConfig);
            // The config timeout, a long, is narrowed to int and used for both the connect and the
            // read timeout.
            request.setConnectTimeout((int) adConfig.getTimeout());
            request.setReadTimeout((int) adConfig.getTimeout());
            request.setCallback(new NetRequest.Callback() {
                @Override
                public void onResponse(NetResponse response) {
                    // time is computed once on entry and reused by every TIME event below,
                    // including those in the catch blocks.
                    long currentTime = System.currentTimeMillis();
                    long time = currentTime - startTime;
                    try {
                        // Any status other than 200 fails the load with the status as the error
                        // code. The encoded request is logged as a curl command, then ERROR (with
                        // the response body text, or "" when there is none) and TIME events are
                        // sent with that status.
                        if (response.getStatusCode() != 200) {
                            listener.nativeAdDidFail(null, AdErrorFactory.create(response.getStatusCode(), "error code: " + response.getStatusCode()));
                            if (body != null) {
                                String return_body = new String(body);
                                AdLog.log("curl -v -H 'content-type:application/x-www-form-urlencoded' '" + url + "' -X POST -d '" +
                                                  return_body + "'");
                            }

                            String msg;
                            if (response.getBody() != null) {
                                msg = response.getBody().readString();
                            } else {
                                msg = "";
                            }

                            AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, response.getStatusCode(), msg,
                                                      jadSlot.getSlotKey());
                            AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, response.getStatusCode(), String.valueOf(time),
                                                      jadSlot.getSlotKey());
                        } else {
                            // A 200 with no body fails with 20062, and one with empty body text
                            // fails with 20063. These two paths send only an ERROR event and no
                            // TIME event.
                            if (response.getBody() == null) {
                                listener.nativeAdDidFail(null, AdErrorFactory.create(20062, "gw response body is null"));
                                AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20062,
                                                          "gw response body is null", jadSlot.getSlotKey());
                                return;
                            }
                            String json = response.getBody().readString();
                            if (TextUtils.isEmpty(json)) {
                                listener.nativeAdDidFail(null, AdErrorFactory.create(20063, "gw response data is null"));
                                AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20063,
                                                          "gw response data is null", jadSlot.getSlotKey());
                                return;
                            }

                            // The TIME event is sent with the gateway's own code before that code
                            // is checked, so both success and gateway-side failure are timed.
                            final AdResponse adResponse = AdResponse.parse(json);
                            AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, adResponse.getCode(), String.valueOf(time),
                                                      jadSlot.getSlotKey());

                            // Gateway code 0 means success. Any other code, together with the
                            // gateway's message, goes to the listener, and the request is logged
                            // as a curl command.
                            if (adResponse.getCode() == 0) {

                                // 按广告类型序号选择原生广告实现
                                final NativeAd adResult;
                                // The choice follows the enum's position, not its constant:
                                // ordinals 1, 2, 4 and 5 map to the four NativeAd classes. Any
                                // other ordinal, such as 0 or 3, leaves adResult null, and that
                                // null is still delivered to nativeAdDidLoad. Reordering
                                // AdTypeEnum's constants changes this mapping.
                                switch (adTypeEnum.ordinal()) {
                                    case 1:
                                        adResult = new TypeOneNativeAd(adResponse, jadSlot, requestId);
                                        break;
                                    case 2:
                                        adResult = new TypeTwoNativeAd(adResponse, jadSlot, requestId);
                                        break;
                                    case 4:
                                        adResult = new TypeFourNativeAd(adResponse, jadSlot, requestId);
                                        break;

                                    case 5:
                                        adResult = new TypeFiveNativeAd(adResponse, jadSlot, requestId);
                                        break;

                                    default:
                                        adResult = null;
                                        break;
                                }

                                // The success callback is posted through AdExecutor, while every
                                // failure callback in this method is called directly on the
                                // current thread.
                                AdExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {

                                        listener.nativeAdDidLoad(adResult);
                                    }
                                });

                                // The reported duration is the slot's getLoadEnd minus its
                                // getStartTime. The request event passes the slot key in the
                                // ad-count position with request type 2.
                                jadSlot.setLoadTime(System.currentTimeMillis());
                                long loadTime = jadSlot.getLoadEnd() - jadSlot.getStartTime();

                                AdLoader.this.reportRequest(requestId, jadSlot.getPid(), adTypeEnum, jadSlot.getSlotKey(),
                                                           2, loadTime);

                            } else {
                                listener.nativeAdDidFail(null, AdErrorFactory.create(adResponse.getCode(), adResponse.getMessage()));
                                if (body != null) {
                                    String return_body = new String(body);
                                    AdLog.log("curl -v -H 'content-type:application/x-www-form-urlencoded' '" + url + "' -X POST -d '" +
                                                      return_body + "'");
                                }
                                AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, adResponse.getCode(), adResponse.getMessage(),
                                                          jadSlot.getSlotKey());
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors map to 20065, read errors to 20064 and anything else to
                        // 20056. Each handler sends ERROR and then TIME, both with that same code.
                        listener.nativeAdDidFail(null, AdErrorFactory.create(20065, e.getMessage()));
                        AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20065,
                                                  e.getMessage(), jadSlot.getSlotKey());
                        AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, 20065, String.valueOf(time),
                                                  jadSlot.getSlotKey());
                    } catch (IOException e) {
                        listener.nativeAdDidFail(null, AdErrorFactory.create(20064, e.getMessage()));
                        AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20064,
                                                  e.getMessage(), jadSlot.getSlotKey());
                        AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, 20064, String.valueOf(time),
                                                  jadSlot.getSlotKey());
                    } catch (Exception e) {
                        listener.nativeAdDidFail(null, AdErrorFactory.create(20056, e.getMessage()));
                        AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20056,
                                                  e.getMessage(), jadSlot.getSlotKey());
                        AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, 20056, String.valueOf(time),
                                                  jadSlot.getSlotKey());
                    }
                }

                // Transport failures pass on the code and message supplied by the network layer.
                // Here TIME is sent before ERROR, the reverse of the order in the non-200 path.
                @Override
                public void onError(int errorCode, String errorMessage) {
                    listener.nativeAdDidFail(null, AdErrorFactory.create(errorCode, errorMessage));
                    long currentTime = System.currentTimeMillis();
                    long time = currentTime - startTime;
                    AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, errorCode, String.valueOf(time), jadSlot.getSlotKey());
                    AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, errorCode, errorMessage, jadSlot.getSlotKey());
                }
            });

            // The load event is sent before execute, so it is recorded even if the request later
            // fails. Its time runs from the slot's start time, not from startTime, and its type
            // comes from the slot's ad-type code rather than the adTypeEnum argument.
            long time = System.currentTimeMillis() - jadSlot.getStartTime();
            reportLoadResult(requestId, jadSlot.getPid(), AdTypes.toAdType(jadSlot.getAdTypeCode()), jadSlot.getSlotKey(),
                             (int) jadSlot.getWidth(), (int) jadSlot.getHeight(), 2, time);

            request.execute();
        } catch (Exception e) {
            // Exceptions raised while building or sending the request, for example by the encoder,
            // map to code 20067 with the exception message.
            listener.nativeAdDidFail(null, AdErrorFactory.create(getLoadErrorCode(), e.getMessage()));
            AdEventReporter.sendError(requestId, AdEventReporter.ERROR, getLoadErrorCode(), e.getMessage());
        }
    }

    /**
     * Fills a JSON object with pid and adt, the enum ordinal, and returns its text for the error
     * event sent when the URL is empty.
     */
    public String buildRequestBody(String pid, AdTypeEnum adTypeEnum) {
        JSONObject body = new JSONObject();
        JsonUtils.put(body, "pid", pid);
        JsonUtils.put(body, "adt", adTypeEnum.ordinal());
        return body.toString();
    }

    /**
     * Both load methods read the config from AdUrlBuilder through this method, once per load.
     */
    public final AdConfig getAdConfig() {
        return AdUrlBuilder.getConfig();
    }

    /**
     * Sends a load event tagged AN. Here ReportExtras.build receives pid, height and width, in
     * that order.
     */
    public void reportLoadResult(String requestId, String pid, AdTypeEnum adTypeEnum, int adNum, int width,
                                 int height, int requestType, long time) {
        AdEventReporter.sendLoad(requestId, pid, AdEventCodes.AN, adTypeEnum, adNum, width, height,
                                 ReportExtras.build(adTypeEnum, pid, height, width),
                                 requestType, time);
    }

    /**
     * Runs the same build-and-send sequence as loadNativeAd, but response handling goes to
     * ExpressLoadCallback and the request type is 1. A null request gives an empty requestId and
     * then fails inside the try, so the listener gets 20067. A null context ends the same way,
     * since getApplicationContext is called on it directly.
     */
    @Override
    public void loadExpressAd(final Context context, final AdRequest request,
                              final ExpressListener listener, final AdTypeEnum adTypeEnum) {
        String requestId = request != null ? request.getRequestId() : "";
        try {

            final AdConfig config = getAdConfig();
            String url = AdRequestEncoder.buildUrl(config, request.getPosId());
            if (TextUtils.isEmpty(url)) {
                listener.onError(getParamErrorCode(), "url is null");
                AdEventReporter.sendError(requestId, AdEventReporter.FAILURE, getParamErrorCode(), buildRequestBody(request.getPosId(), adTypeEnum));
                return;
            }

            byte[] body = AdRequestEncoder.encodeRequest(context.getApplicationContext(), request, requestId);

            EventQueue eventQueue = new EventQueue(body);

            NetConfig netConfig = ConfigFactory.create();
            // startTime is taken after encoding and before the request is configured.
            // ExpressLoadCallback measures all of its TIME values from it.
            final long startTime = System.currentTimeMillis();
            NetRequest.Request requestP = RequestFactory.create();
            requestP.setUrl(url);
            requestP.setBody(eventQueue);
            requestP.setConfig(netConfig);
            requestP.setConnectTimeout((int) config.getTimeout());
            requestP.setReadTimeout((int) config.getTimeout());
            requestP.setCallback(new ExpressLoadCallback(this, startTime, listener, requestId, request, adTypeEnum));

            // The channel id and density are passed in the width and height positions of
            // reportLoadResult. The type comes from request.getAdType rather than from the
            // adTypeEnum argument.
            long time = System.currentTimeMillis() - request.getStartTime();
            reportLoadResult(requestId, request.getPosId(), request.getAdType(), request.getAdCount(), (int) request.getChannelId(),
                             (int) request.getDensity(), 1, time);
            requestP.execute();
        } catch (Exception e) {
            listener.onError(getLoadErrorCode(), e.getMessage());
            AdEventReporter.sendError(requestId, AdEventReporter.ERROR, getLoadErrorCode(), e.getMessage());
        }
    }


    /**
     * Fixed code for exceptions raised while a load is being set up.
     */
    public final int getLoadErrorCode() {
        return 20067;
    }

    /**
     * Fixed code used when the URL built from the config and position id is empty.
     */
    public final int getParamErrorCode() {
        return 20007;
    }

    /**
     * Holder class whose initialisation creates the shared instance the first time it is accessed.
     */
    public static class InstanceHolder {
        public static AdLoader INSTANCE = new AdLoader();
    }
}
