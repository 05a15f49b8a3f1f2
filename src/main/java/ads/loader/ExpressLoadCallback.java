/*
 * Handles the gateway response for an express-ad load started by AdLoader.loadExpressAd and turns
 * it into listener.onLoaded or listener.onError plus telemetry events, each keyed by the request's
 * ad count. It holds the loader, the send time and the original request, all fixed at
 * construction. On success it records the load time on the request and reports through the
 * loader's reportRequest before posting onLoaded through AdExecutor.
 */
package ads.loader;

import android.text.TextUtils;

import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;
import telemetry.report.AdEventReporter;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.util.AdExecutor;
import ads.sdk.core.internal.net.NetRequest;
import ads.sdk.core.internal.net.NetResponse;
import ads.sdk.core.internal.data.AdResponse;

import java.io.IOException;

import org.json.JSONException;

public class ExpressLoadCallback implements NetRequest.Callback {
    private final AdLoader loader;
    /**
     * Milliseconds at which loadExpressAd began configuring the request; every TIME event reports
     * the time elapsed since then.
     */
    private final long startTime;
    private final AdErrorHandler.ExpressListener listener;
    private final String requestId;
    private final AdRequest request;
    private final AdTypeEnum adTypeEnum;


    public ExpressLoadCallback(AdLoader loader, long startTime, AdErrorHandler.ExpressListener listener,
                               String requestId, AdRequest request, AdTypeEnum adTypeEnum) {
        this.loader = loader;
        this.startTime = startTime;
        this.listener = listener;
        this.requestId = requestId;
        this.request = request;
        this.adTypeEnum = adTypeEnum;
    }

    /**
     * Transport failure: the listener is told first, then TIME and ERROR events are sent with the
     * supplied code.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        listener.onError(errorCode, errorMessage);
        long currentTime = System.currentTimeMillis();
        long time = currentTime - startTime;
        AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, errorCode, String.valueOf(time), request.getAdCount());
        AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, errorCode, errorMessage, request.getAdCount());
    }

    @Override
    public void onResponse(NetResponse response) {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - startTime;
        try {
            // Non-200 is handled as on the native path in AdLoader, except that no curl log is
            // written. The response body text, or "" if there is none, becomes the ERROR message.
            if (response.getStatusCode() != 200) {
                listener.onError(response.getStatusCode(), "error code: " + response.getStatusCode());

                String msg;
                if (response.getBody() != null) {
                    msg = response.getBody().readString();
                } else {
                    msg = "";
                }

                AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, response.getStatusCode(), msg,
                                          request.getAdCount());
                AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, response.getStatusCode(), String.valueOf(time),
                                          request.getAdCount());
            } else {
                // A missing body yields 20062 and falls through to the end of the method, while
                // empty body text yields 20063 and returns. Neither path sends a TIME event.
                if (response.getBody() == null) {
                    listener.onError(20062, "gw response body is null");
                    AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20062,
                                              "gw response body is null", request.getAdCount());
                } else {
                    String json = response.getBody().readString();
                    if (TextUtils.isEmpty(json)) {
                        listener.onError(20063, "gw response data is null");
                        AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20063,
                                                  "gw response data is null", request.getAdCount());
                        return;
                    }
                    final AdResponse adResponse = AdResponse.parse(json);
                    // TIME is sent with the gateway code before that code is checked, so both code
                    // 0 and nonzero codes are timed.
                    AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, adResponse.getCode(), String.valueOf(time),
                                              request.getAdCount());
                    if (adResponse.getCode() == 0) {
                        // The load time is recorded and the request (type 1) is reported before
                        // onLoaded is queued, so the request event precedes the listener's
                        // callback.
                        request.setLoadTime(System.currentTimeMillis());
                        long loadTime = request.getLoadEnd() - request.getStartTime();
                        loader.reportRequest(requestId, request.getPosId(), adTypeEnum, request.getAdCount(), 1, loadTime);

                        AdExecutor.execute(new Runnable() {
                            @Override
                            public void run() {

                                // onLoaded receives the parsed AdResponse and the original request
                                // as they are; no NativeAd is built here, unlike the native path.
                                listener.onLoaded(adResponse, request);
                            }
                        });
                    } else {
                        listener.onError(adResponse.getCode(), adResponse.getMessage());
                        AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, adResponse.getCode(), adResponse.getMessage(),
                                                  request.getAdCount());
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors (20065) and read errors (20064) send their TIME event with -900 instead
            // of their own code, and send TIME before ERROR. Other exceptions use 20056 for both
            // events.
            listener.onError(20065, e.getMessage());
            AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, -900, String.valueOf(time), request.getAdCount());
            AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20065, e.getMessage(),
                                      request.getAdCount());
        } catch (IOException e) {
            listener.onError(20064, e.getMessage());
            AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, -900, String.valueOf(time), request.getAdCount());
            AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20064, e.getMessage(),
                                      request.getAdCount());
        } catch (Exception e) {
            listener.onError(20056, e.getMessage());
            AdEventReporter.sendEvent(requestId, AdEventReporter.TIME, 20056, String.valueOf(time),
                                      request.getAdCount());
            AdEventReporter.sendEvent(requestId, AdEventReporter.ERROR, 20056, e.getMessage(),
                                      request.getAdCount());
        }
    }
}
