/*
 * Wraps an ads.nativead.manager.NativeAdManager behind a shared proxy that is created on first
 * use. Each public call checks that the wrapped manager exists, forwards to it and catches any
 * Throwable. On failure it returns false or null, or does nothing, so callers never see exceptions
 * from the native ad layer. If building the manager throws an Exception, the field stays null and
 * every call becomes a no-op that returns those defaults.
 */
package ad.container;

import ads.mediation.model.AdData;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringUtil;

/**
 * <b>NativeDispatchProxy</b><br>
 * 广告接口代理<br>
 */
public class NativeDispatchProxy {

    public static String TAG = "NativeDispachProxy";
    /**
     * Set on the first getInstance call and reused after that.
     */
    public static NativeDispatchProxy instance;
    /**
     * Null when construction failed. Each method checks it before forwarding.
     */
    public ads.nativead.manager.NativeAdManager nativeBridge = null;

    public NativeDispatchProxy() {
        try {
            // Only Exception is caught here, so an Error propagates out of getInstance and
            // instance stays null, which means the next call tries again.
            nativeBridge = new ads.nativead.manager.NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeDispatchProxy getInstance() {
        if (instance == null) {
            instance = new NativeDispatchProxy();
        }
        return instance;
    }

    public void notifyEvent(final int eventCode) {
        if (nativeBridge != null) {
            try {
                // Forwards the code with the fixed arguments 1 and null. Any failure is ignored
                // without logging.
                nativeBridge.eventCallBack(eventCode, 1, null);
            } catch (Throwable ee) {
            }
        }
    }

    /**
     * 关闭嵌入式广告
     *
     * @param adInfo 广告参数
     * @return true成功  false失败
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // A false result covers three cases: no wrapped manager, a thrown error, or the manager's
        // own false return.
        if (nativeBridge != null) {
            try {
                return nativeBridge.closeEmbeddedAd(adInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean dispatchNativeAd(AdInfo adInfo, AdHost host) {
        if (nativeBridge != null) {
            try {
                return nativeBridge.dispatchNativeAd(adInfo, host);
            } catch (Throwable e) {
                // This is the only method that writes the exception message to the debug log
                // before printing the stack trace.
                AppLog.logDebug(TAG, StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 135) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 通过id关闭广告
     */
    public void closeNativeAdById(int id) {
        if (nativeBridge != null) {
            try {
                nativeBridge.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过id获取缓存里的原生广告对象
     */
    public Object getNativeDataById(int id) {
        if (nativeBridge != null) {
            try {
                // Returns whatever the wrapped cache holds for this id, untyped. Null covers both
                // a cache miss and a failure.
                return nativeBridge.getNativeDataById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 通过id保存原生广告对象到缓存
     */
    public void putNativeData(int id, Object embData) {
        if (nativeBridge != null) {
            try {
                // Errors are swallowed and no stack trace is printed.
                nativeBridge.putNativeData(id, embData);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 关闭原生广告
     */
    public void closeNativeAd(String key) {
        if (nativeBridge != null) {
            try {
                nativeBridge.closeNativeAD(key);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 打开嵌入式广告
     *
     * @param adData 嵌入式广告参数
     * @param host   AdHost
     * @return true成功  false失败
     */
    public boolean openEmbeddedAd(AdData adData, AdHost host) {
        if (nativeBridge != null) {
            try {
                // A thrown error is swallowed silently and reported as false, so it looks the same
                // as a normal refusal.
                return nativeBridge.openEmbeddedAd(adData, host);
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * 通过id删除缓存里的原生广告对象
     */
    public void removeNativeData(int id) {
        // This debug line is written before the null check, so it appears even when no wrapped
        // manager exists.
        AppLog.logDebug(TAG, StringUtil.Keys.StringDecoder.decode(new byte[]{}, 52));
        if (nativeBridge != null) {
            try {
                nativeBridge.removeNativeData(id);
            } catch (Throwable e) {
            }
        }
    }
}
