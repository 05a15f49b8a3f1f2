/*
 * Process-wide entry point that checks connectivity and hands ad requests to one AdRequestQueue.
 * request fails fast through the record's document when there is no network and only warns when
 * neither Wi-Fi nor 4G is allowed. Otherwise it enqueues the record; exceptions are logged and not
 * passed on.
 */
package app.net.listener;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil;

import ad.request.core.AdRequestQueue;
import ad.util.Logger2;
import ad.util.SdkContext;
import app.ad.error.AdErrorInfo;
import app.json.model.CacheRecord;
import app.net.util.NetworkUtils;

public class AdRequestManager implements AdRequestListener {
    public AdRequestQueue requestQueue = new AdRequestQueue();
    public static AdRequestManager instance;

    /**
     * Created lazily with double-checked locking, so concurrent first calls share one instance and
     * later calls skip the lock.
     */
    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void request(CacheRecord cacheRecord) {
        Logger2.info(StringUtil.decode(new byte[]{}, 18), StringCodec.decode(new byte[]{}, 10));
        try {
            Context context = SdkContext.getAppContext();
            if (!NetworkUtils.checkNetwork(context)) {
                Logger2.error(StringCodec.decode(new byte[]{}, 202), StringUtil.decode(new byte[]{}, 15));
                AdErrorInfo errorInfo = new AdErrorInfo();
                errorInfo.setErrorMessage(StringCodec.decode(new byte[]{}, 94));
                // The record is not enqueued after this, and the failure is reported only to the
                // document attached to the record.
                cacheRecord.document.onRequestFailed(errorInfo);
                return;
            }
            // Despite the name, this is true when either Wi-Fi or 4G is allowed. False only logs a
            // warning, and the request still goes ahead.
            boolean is4G = NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value()) || NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value());
            if (!is4G) {
                Logger2.warn(StringCodec.decode(new byte[]{}, 74), StringCodec.decode(new byte[]{}, 224));
            }
            Logger2.info(StringUtil.decode(new byte[]{}, 205), StringCodec.decode(new byte[]{}, 250));
            // Reached whenever a network is present, whatever the network-type check found.
            requestQueue.enqueue(cacheRecord);
        } catch (Exception e) {
            // An exception here is only logged; the record's document gets no failure callback, so
            // the caller is never told.
            Logger2.errorThrowable(StringCodec.decode(new byte[]{}, 99), StringCodec.decode(new byte[]{}, 255), e);
        }
    }
}
