/*
 * Base class for one ad placement: it checks input, builds a request and hands it to a subclass,
 * then relays the subclass's results to an AdListener. loadAd runs checks on the caller's thread
 * and queues loadAdInner on AdExecutor. loadAdInner builds the AdRequest and calls doLoadRequest.
 * Subclasses report back through notifyLoadSuccess, reportLoadFailed, onRenderSuccess,
 * reportRenderFailed, notifyExposure, notifyClick and notifyClose. Each of these checks destroyed
 * and then queues the matching listener callback on AdExecutor. destroy sets destroyed and clears
 * listener and appContext, so later results are dropped or reach no listener.
 */
package ad.render.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ad.sdk.core.impl.AdSdk;
import ad.sdk.core.impl.common.AdSdkHelper;
import telemetry.report.AdEventReporter;
import ads.loader.AdErrorHandler;
import ads.loader.AdLoaderFactory;
import ads.sdk.core.internal.util.AdLog;
import ads.sdk.core.internal.util.AdExecutor;
import ad.sdk.core.impl.util.Logger4;
import ads.sdk.core.internal.util.ContextProvider;
import ads.sdk.core.internal.util.JsonUtils;
import ads.sdk.core.internal.net.AdRequestEncoder;
import ad.sdk.core.impl.net.NetworkUtils;
import ads.sdk.core.internal.config.AdUrlBuilder;
import ad.sdk.core.impl.model.AdMetaData;
import ads.sdk.core.internal.request.AdRequest;
import ad.sdk.core.impl.params.AdParams;
import ad.sdk.core.impl.listener.AdListener;
import ad.sdk.core.impl.control.AdConfig;
import ad.sdk.core.impl.delegate.AdDelegate;
import ads.sdk.core.internal.slot.error.AdErrorFactory.AdError;
import ads.sdk.core.internal.slot.error.AdErrorFactory;
import ad.sdk.core.impl.custom.CustomController;
import ads.sdk.core.internal.types.AdTypes.AdEventCodes;
import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseAd {
    private static final int STATE_INITED = -1;

    public final AdParams params;
    public AdListener listener;
    /**
     * Starts at STATE_INITED; no other value is assigned here.
     */
    public int state = STATE_INITED;
    public int type;
    /**
     * Volatile because it is set by destroy and read inside runnables run by AdExecutor, so every
     * thread sees the latest value.
     */
    public volatile boolean destroyed;
    public Context appContext;
    public final AdMetaData adMeta = new AdMetaData();
    public String placementId;
    public String requestId;
    /**
     * Null until loadAdInner builds it. renderAd's error path and reportRenderEvent dereference
     * it, so they need a load to have reached the build step.
     */
    public AdRequest adRequest;
    /**
     * Created lazily in loadAdInner and kept, so repeated loads reuse one loader.
     */
    public AdErrorHandler adLoader;
    public AdDelegate delegate;

    /**
     * The application context is kept instead of the given one so an Activity is not held. A null
     * context falls back to ContextProvider. A null param is only logged here; loadAd then fails
     * with 20033.
     */
    public BaseAd(Context context, AdParams param, AdListener adListener) {
        this.params = param;
        this.appContext = context != null ? context.getApplicationContext() : ContextProvider.getContext();
        new WeakReference<>(context);
        this.listener = adListener;
        if (param == null) {
            AdLog.e("error input  parameter JadPlacementParams ! please check");
        } else {
            this.createDelegate(param.getScale());
            AdSdkHelper.updateParams(param);
        }
    }

    /**
     * The base version returns null, and the constructor does not store the returned value.
     */
    public AdDelegate createDelegate(float scale) {
        return null;
    }

    /**
     * Any Throwable from doShow is caught and logged, then reported with code 20030, so no error
     * reaches the caller.
     */
    public final void showAd(Context context, ViewGroup group) {
        if (this.destroyed) {
            AdLog.e("当前广告实例已经销毁，请重新创建");
            this.notifyClose();
        } else {
            try {
                this.doShow(context, group);
            } catch (Throwable e) {
                AdLog.e("error for show ad: " + e.getMessage());
                this.notifyClose();
                AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_EXCEPTION, 20030, e.getMessage());
            }

        }
    }

    public abstract void doShow(Context context, ViewGroup viewGroup) throws Throwable;


    /**
     * Looks up the config rule for the placement's rule key. If that rule blocks the placement, it
     * sends the rule's error code to the listener and to the event reporter, then returns true so
     * loadAd stops before any request is built.
     */
    public final boolean handleRequestError(AdParams plaParams) {
        int ruleIndex = AdConfig.getInstance().findRuleIndex(false, plaParams.getRuleKey());
        boolean has = AdConfig.getInstance().isRequestBlocked(ruleIndex, plaParams.getPlacementId());
        if (has) {
            this.reportLoadFailed(AdConfig.getInstance().getErrorCode(ruleIndex), "request error");
            AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_EXCEPTION, AdConfig.getInstance().getErrorCode(ruleIndex), "request error");
        }

        return has;
    }

    /**
     * Runs the cheap checks on the calling thread and queues the rest as loadAdInner. Each failure
     * path calls reportLoadFailed and returns, so the listener gets one failure callback for each
     * rejected call.
     */
    public final void loadAd() {
        AdParams params = this.params;
        if (params == null) {
            this.reportLoadFailed(20033, "params is null");
            AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_LOAD_CHECK, 20033, this.buildExtraJson());
            return;
        }
        // Only logged: a width above 400 does not stop the load.
        if (params.getWidth() > 400) {
            AdLog.e("\u26a0\ufe0f\u4f20\u5165\u7684\u5c3a\u5bf8\u4e3a\uff08" + this.params.getWidth()
                    + "\uff0c" + this.params.getHeight()
                    + ")\uff0c \u8bf7\u68c0\u67e5\u4f20\u5165\u5c3a\u5bf8\u7684\u5355\u4f4d\u662f\u5426\u4e3adp\uff01");
        }
        if (this.handleRequestError(this.params)) {
            return;
        }
        // Recorded after the block check, so blocked requests never get a start time.
        this.params.setLoadStartTime(System.currentTimeMillis());
        AdDelegate delegate = this.delegate;
        if (delegate != null) {
            delegate.onLoadStart();
        }
        CustomController controller = AdSdk.getCustomController();
        // A missing controller is only logged and loading goes on; the device-identifier check
        // below is skipped entirely.
        if (controller == null) {
            AdLog.e("JadCustomController can not be null !");
        } else {
            String oaid = controller.getOaid();
            boolean canUsePhoneState = controller.canUsePhoneState();
            String imei = controller.getImei();
            if (TextUtils.isEmpty(oaid)) {
                AdLog.e("oaid can not be null !");
                AdLog.i("\u26a0\ufe0f oaid\u83b7\u53d6\u4e0d\u6b63\u5e38\uff0c\u8bf7\u6ce8\u610f\u5b9e\u73b0oaid\u63a5\u53e3");
            } else {
                AdLog.i("\u2705 oaid\u83b7\u53d6\u6b63\u5e38");
            }
            if (!canUsePhoneState && TextUtils.isEmpty(imei)) {
                AdLog.e("imei can not be null !");
                AdLog.i("\u26a0\ufe0f imei\u83b7\u53d6\u4e0d\u6b63\u5e38\uff0c\u8bf7\u6ce8\u610f\u5b9e\u73b0imei\u63a5\u53e3");
            } else {
                AdLog.i("\u2705 imei\u83b7\u53d6\u6b63\u5e38");
            }
            // Fails only when all three are missing. For example, an empty oaid with
            // canUsePhoneState true passes, and so does an empty oaid with a non-empty imei.
            if (TextUtils.isEmpty(oaid) && !canUsePhoneState && TextUtils.isEmpty(imei)) {
                this.reportLoadFailed(20045, "oaid or imei is not set!");
                return;
            }
        }
        // The outer catch handles a failure to submit the task. The inner catch handles errors
        // thrown by loadAdInner itself. Both report code 20029.
        try {
            AdExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        BaseAd.this.loadAdInner();
                    } catch (Throwable e) {
                        BaseAd.this.reportLoadFailed(20029, e.getMessage());
                        AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_EXCEPTION, 20029, e.getMessage());
                        AdLog.e("loadAdInner error :" + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            this.reportLoadFailed(20029, e.getMessage());
            AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_EXCEPTION, 20029, e.getMessage());
            AdLog.e("loadAd error :" + e.getMessage());
        }
    }

    public abstract void doLoad(Context context) throws Throwable;

    public abstract void doLoadRequest(Context context, AdRequest adRequest) throws Throwable;

    /**
     * Checks params, then the placement id, then network and destroyed state, in that order. Each
     * failure goes to both the listener and the event reporter. On success it assigns a new
     * requestId, builds and initialises the AdRequest, attaches the placement config and passes
     * the request to the subclass.
     */
    public final void loadAdInner() throws Throwable {
        if (this.params == null) {
            this.reportLoadFailed(20033, "params is null");
            AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_LOAD_CHECK, 20033, buildExtraJson());
        } else {
            // Stored in the field so log lines and buildExtraJson can use it from here on.
            this.placementId = this.params.getPlacementId();
            if (TextUtils.isEmpty(this.placementId)) {
                this.reportLoadFailed(20011, "placement id is null");
                AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_LOAD_CHECK, 20011, this.buildExtraJson());
            } else {
                AdLog.i("================= Start ============== ");
                AdError error = this.checkAvailability();
                if (error != null) {
                    AdEventReporter.report(AdEventReporter.DEFAULT_TAG, AdEventReporter.TYPE_LOAD_CHECK, error.getCode(), this.buildExtraJson());
                    this.reportLoadFailed(error.getCode(), error.getMessage());
                } else {
                    // Set before building so that the request, the failure curl log and
                    // reportRenderEvent all share the same id.
                    this.requestId = Logger4.newRequestId();
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    requestBuilder.setAppId(AdSdk.getAppId());
                    requestBuilder.setPlacementId(this.placementId);
                    requestBuilder.setSize(this.params.getWidth(), this.params.getHeight());
                    requestBuilder.setHideClose(this.params.isHideClose());
                    requestBuilder.setTolerateTime(this.params.getTolerateTime());
                    requestBuilder.setAdType((this.getAdType()));
                    requestBuilder.setRequestId(this.requestId);
                    requestBuilder.setSkipTime(this.params.getSkipTime());
                    requestBuilder.setExtra(this.params.getExtra());
                    this.adRequest = requestBuilder.build();
                    this.adRequest.init();
                    this.adRequest.setPlacementConfig(AdSdkHelper.getPlacementConfig(this.placementId));
                    // Kept across loads once created.
                    if (this.adLoader == null) {
                        this.adLoader = AdLoaderFactory.getInstance().createLoader();
                    }

                    this.doLoadRequest(this.getContext(), this.adRequest);
                }
            }
        }
    }

    /**
     * Dropped when destroyed. Otherwise the success callback is queued on AdExecutor instead of
     * being called here.
     */
    public void notifyLoadSuccess() {
        if (!this.destroyed) {
            AdLog.i("[AdCallback] load success, placementId: " + this.placementId);
            AdExecutor.execute(new Runnable() {
                public void run() {
                    BaseAd.this.dispatchLoadSuccess();
                }
            });
        }
    }

    public final void dispatchLoadSuccess() {
        if (this.listener != null) {
            this.listener.onAdLoadSuccess();
        }
    }

    /**
     * Does nothing once destroyed. Otherwise it queues notifyLoadFailed, which turns an empty
     * message into the default text.
     */
    public void reportLoadFailed(int code, String msg) {
        if (!this.destroyed) {
            AdLog.i("[AdCallback] load failed, placementId:" + this.placementId + ", " + code + ", " + msg);
            AdExecutor.execute(new Runnable() {
                public void run() {
                    BaseAd.this.notifyLoadFailed(code, msg);
                }
            });
        }
    }

    /**
     * With a delegate, it sends event 6 and then the listener callback. Without one, it first logs
     * a curl command rebuilt from the current adRequest and requestId so the failed request can be
     * replayed by hand. That log needs both adRequest and appContext, and is skipped when the
     * encoded body is null.
     */
    public final void notifyLoadFailed(int code, String msg) {
        if (this.delegate != null) {
            this.delegate.onEvent(6);
            if (this.listener != null) {
                this.listener.onAdLoadFailed(code, TextUtils.isEmpty(msg) ? "ad load failed!" : msg);
            }
        } else {
            if (this.listener != null) {
                if (this.adRequest != null && this.appContext != null) {
                    String url = AdRequestEncoder.buildUrl(AdUrlBuilder.getBaseUrl(), this.adRequest.getApiPath());
                    byte[] body = AdRequestEncoder.encodeBody(this.appContext.getApplicationContext(), this.adRequest, this.requestId);
                    if (body != null) {
                        AdLog.e("curl -v -H 'content-type:application/x-www-form-urlencoded' '" + url + "' -X POST -d '" + new String(body) + "'");
                    }
                }

                // An empty or null message is replaced so the listener always gets a non-empty
                // text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "ad load failed!";
                }

                this.listener.onAdLoadFailed(code, msg);
            }

        }
    }

    public void notifyShowed() {
        if (this.listener != null) {
            this.listener.onAdExposure();
        }
    }

    public void notifyClicked() {
        if (this.listener != null) {
            this.listener.onAdClicked();
        }
    }

    /**
     * Expected on the main thread, but another thread only causes a log line. Nothing happens
     * without a listener, not even the delegate event. A null view becomes a render failure with
     * code 20023.
     */
    public final void notifyRenderSuccess(View view) {
        Looper mainLooper = Looper.getMainLooper();
        Looper currLooper = Looper.myLooper();
        if (mainLooper != currLooper) {
            AdLog.e("seven_back===thread error!!");
        }

        if (this.listener != null) {
            if (view == null) {
                if (this.delegate != null) {
                    this.delegate.onEvent(7);
                }
                this.listener.onAdRenderFailed(20023, "ad view is null");

            } else {
                // The view is detached from any current parent so the listener can add it to its
                // own container. Android throws if a view that still has a parent is added.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                if (this.delegate != null) {
                    this.delegate.onEvent(2);
                }
                this.listener.onAdRenderSuccess(view);

            }
        }
    }

    /**
     * Sends delegate event 7 even when there is no listener. Unlike notifyRenderSuccess, it does
     * not check the thread.
     */
    public void notifyRenderFailed(int code, String msg) {
        if (this.delegate != null) {
            this.delegate.onEvent(7);
        }
        if (this.listener != null) {
            if (TextUtils.isEmpty(msg)) {
                msg = "ad render failed!";
            }

            this.listener.onAdRenderFailed(code, msg);
        }
    }

    /**
     * The listener is cleared after onAdDismissed, so any later callback finds it null and does
     * nothing.
     */
    public void notifyClosed() {
        if (this.delegate != null) {
            this.delegate.onEvent(5);
        }
        if (this.listener != null) {
            this.listener.onAdDismissed();
        }

        this.listener = null;
    }

    public abstract AdTypeEnum getAdType();

    public Context getContext() {
        return this.appContext;
    }

    public final AdMetaData getAdMeta() {
        return this.adMeta;
    }

    /**
     * Returns null when loading may proceed. The network is checked before the destroyed flag, so
     * a destroyed ad with no network reports 20020, not 20022.
     */
    public final AdError checkAvailability() {
        if (!NetworkUtils.isNetworkAvailable(this.getContext())) {
            return AdErrorFactory.create(20020, "Network is not available,please check network");
        } else {
            return this.destroyed ? AdErrorFactory.create(20022, "This ad object has been destroyed ") :
                    null;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Runs the subclass's doLoad on AdExecutor. A failure is reported with code 20032, using the
     * report tag of the adRequest built by loadAdInner.
     */
    public void renderAd() {
        AdExecutor.execute(new Runnable() {
            public void run() {
                try {
                    BaseAd.this.doLoad(BaseAd.this.getContext());
                } catch (Throwable e) {
                    AdLog.e("render ad error", e.getMessage());
                    BaseAd.this.reportRenderFailed(20032, e.getMessage());
                    AdEventReporter.report(BaseAd.this.adRequest.getReportTag(), AdEventReporter.TYPE_RENDER, 20032, e.getMessage());
                }
            }
        });
    }

    /**
     * Already queued runnables still run after this, but the listener null checks make their
     * callbacks no-ops.
     */
    public void destroy() {
        this.destroyed = true;
        this.listener = null;
        this.appContext = null;
    }

    /**
     * Reports the time from request start to render success.
     */
    public void reportRenderEvent() {
        // Must run after loadAdInner has built adRequest. For example, a start time of 1000 and a
        // render time of 1350 report a duration of 350 ms.
        this.adRequest.setRenderTime(System.currentTimeMillis());
        long duration = this.adRequest.getRenderTime() - this.adRequest.getStartTime();
        AdEventReporter.reportEvent(this.requestId, this.adRequest.getApiPath(), AdEventCodes.AN, this.getAdType(), this.adRequest.getEventExtra(), 1, duration, 1);
    }

    /**
     * Produces an object like {"pid":"p1","adt":2}, where adt is the ordinal of getAdType. pid is
     * whatever placementId holds, and loadAdInner has not yet set it when loadAd fails on null
     * params.
     */
    public String buildExtraJson() {
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "pid", this.placementId);
        JsonUtils.put(object, "adt", this.getAdType().ordinal());
        return object.toString();
    }

    /**
     * Passes a null container, so doShow must handle a null ViewGroup on this path. The show call
     * is queued on AdExecutor, not made on the calling thread.
     */
    public final void showAdInActivity(final Activity activity) {
        AdExecutor.execute(new Runnable() {
            public void run() {
                BaseAd.this.showAd(activity, null);
            }
        });
    }

    public void notifyExposure() {
        if (!this.destroyed) {
            AdLog.i("[AdCallback] exposure, placementId: " + this.placementId);
            AdExecutor.execute(new Runnable() {
                public void run() {
                    BaseAd.this.notifyShowed();
                }
            });
        }
    }

    /**
     * The render duration is reported right away, before the success callback is queued.
     */
    public void onRenderSuccess(final View v) {
        if (!this.destroyed) {
            AdLog.i("[AdCallback] render success, placementId: " + this.placementId);
            this.reportRenderEvent();
            AdExecutor.execute(new Runnable() {
                public void run() {
                    BaseAd.this.notifyRenderSuccess(v);
                }
            });
        }
    }

    /**
     * Captured as final so the queued runnable delivers the same code and message that were
     * logged.
     */
    public void reportRenderFailed(final int code, final String msg) {
        if (!this.destroyed) {
            AdLog.i("[AdCallback] render failed,  placementId:" + this.placementId + ",  " + code + ", " + msg);
            AdExecutor.execute(new Runnable() {
                public void run() {
                    BaseAd.this.notifyRenderFailed(code, msg);
                }
            });
        }
    }

    public void notifyClick() {
        if (!this.destroyed) {
            AdLog.i("[AdCallback] clicked, placementId: " + this.placementId);
            AdExecutor.execute(new Runnable() {
                public void run() {
                    BaseAd.this.notifyClicked();
                }
            });
        }
    }

    /**
     * Once destroyed, this does nothing, so neither the delegate close event nor onAdDismissed is
     * sent.
     */
    public void notifyClose() {
        if (!this.destroyed) {
            AdLog.i("[AdCallback] close, placementId: " + this.placementId);
            AdExecutor.execute(new Runnable() {
                public void run() {
                    BaseAd.this.notifyClosed();
                }
            });
        }
    }
}
