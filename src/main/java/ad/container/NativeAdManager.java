/*
 * Routes native ad lifecycle notifications to listeners and callbacks held in three public maps.
 * Show, close, event and register notifications go through findListener, which looks for a
 * NativeAdListener by ad id first and then by ad key. Event dispatch, load and close-by-key go to
 * a NativeAdCallback found by ad key only. The instance comes from SingletonBase.getInstance keyed
 * by this class. When no receiver matches, no receiver method is called and the notification is
 * dropped.
 */
package ad.container;

import android.text.TextUtils;

import ads.mediation.model.AdData;
import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringUtil;

import java.util.HashMap;

/**
 * 原生广告管理和广告容器连接<br>
 * 负责原生广告的事件通知
 */
public class NativeAdManager extends SingletonBase {

    public static NativeAdManager getManager() {
        return (NativeAdManager) SingletonBase.getInstance(NativeAdManager.class);
    }

    public interface NativeAdListener {

        void onRegistered(AdInfo adInfo);

        void onShown(AdInfo adInfo);

        void onClosed(AdInfo adInfo);

        void onEvent(AdInfo adInfo, NativeAdInfo jsData);

        void onRemoved(AdInfo adInfo);
    }

    /**
     * Listeners keyed by ad key, consulted by findListener only when the id map has no entry for
     * the ad.
     */
    public final HashMap<String, NativeAdListener> listenersByKey = new HashMap<>();
    /**
     * Listeners keyed by ad id. findListener checks this map before the key map, so an id match
     * wins over a key match.
     */
    public final HashMap<Integer, NativeAdListener> listenersById = new HashMap<>();
    /**
     * Callbacks keyed by ad key, read by getCallback and closeAdByKey.
     */
    public final HashMap<String, NativeAdCallback> callbacksByKey = new HashMap<>();

    /**
     * Delegates straight to AdManager2's requestAdInfo, with nothing cached here.
     */
    public AdData findNativeAd(String adKey) {
        return AdManager2.getInstance4().requestAdInfo(adKey);
    }

    /**
     * 取消注册listener
     */
    public void unregisterAd(AdInfo adInfo) {
        NativeAdListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onClosed(adInfo);
        }
    }

    public void registerAd(AdInfo adInfo) {
        // The debug text ends with the current size of the key-listener map.
        String text = StringUtil.Keys.StringDecoder.decode(new byte[]{}, 68) + listenersByKey.size();
        AppLog.logDebugMessage(StringUtil.Keys.StringDecoder.decode(new byte[]{}, 99), text);
        // If a listener already exists for this ad, it receives onRemoved and the ad's entry is
        // dropped from listenersById. Its entry in listenersByKey stays.
        NativeAdListener listener = findListener(adInfo);
        if (listener != null) {
            AppLog.logDebugMessage(StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 111), StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 183));
            listener.onRemoved(adInfo);
            removeById(adInfo);
        }
    }

    /**
     * Returns null for a null adInfo or an empty key. Unlike findListener, this lookup never uses
     * the ad id.
     */
    public final NativeAdCallback getCallback(AdInfo adInfo) {
        NativeAdCallback callback = null;
        if (adInfo != null) {
            if (!TextUtils.isEmpty(adInfo.getAdKey())) {
                // 通过触发key获取callback对象
                callback = callbacksByKey.get(adInfo.getAdKey());
            }
        }
        return callback;
    }

    public void notifyAdEvent(AdInfo adInfo, NativeAdInfo jsData) {
        NativeAdListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onEvent(adInfo, jsData);
        }
    }

    public void onAdShow(AdInfo adInfo) {
        NativeAdListener listener = findListener(adInfo);
        if (listener != null) {
            // 广告展现的时候
            listener.onShown(adInfo);
        }
    }

    public interface NativeAdCallback {
        void onAdEvent(AdInfo adInfo, NativeAdInfo jsData);

        void onAdRemoved(AdInfo adInfo);

        void onAdClose();
    }

    public final void removeById(AdInfo adInfo) {
        if (adInfo != null) {
            if (listenersById.size() > 0) {
                // Boxing with Integer.valueOf matches the map's Integer keys. The size check only
                // skips the remove when the map is empty.
                listenersById.remove(Integer.valueOf(adInfo.getAdId()));
            }
        }
    }

    /**
     * 广告被关闭的情况
     */
    public void onAdDismiss(AdInfo adInfo) {
        NativeAdListener listener = findListener(adInfo);
        AppLog.logDebugMessage(StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 27), StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 223));
        if (listener != null) {
            AppLog.logDebugMessage(StringUtil.Keys.StringDecoder.decode(new byte[]{}, 2), StringUtil.Keys.StringDecoder.decode(new byte[]{}, 27));
            listener.onClosed(adInfo);
        }
    }

    /**
     * 回调广告的事件
     */
    public void dispatchAdEvent(AdInfo adInfo, NativeAdInfo jsData) {
        // Uses the key-based callback, not the listener that notifyAdEvent reaches, so the two
        // event paths can notify different receivers.
        NativeAdCallback callback = getCallback(adInfo);
        if (callback != null) {
            callback.onAdEvent(adInfo, jsData);
        }
    }

    /**
     * 通过adInfo查找listener
     */
    public final NativeAdListener findListener(AdInfo adInfo) {
        // Example: if listenersById maps 7 and the ad's id is 7, that listener is returned
        // whatever its key is. If the id is 8, the key map is tried, and an empty key returns
        // null. If the id misses and listenersByKey is empty, the result is null.
        NativeAdListener listener = null;
        if (adInfo != null) {
            if (listenersById.size() > 0 && listenersById.containsKey(adInfo.getAdId())) {
                listener = listenersById.get(adInfo.getAdId());
            } else if (listenersByKey.size() > 0) {
                if (TextUtils.isEmpty(adInfo.getAdKey())) {
                    return null;
                } else {
                    listener = listenersByKey.get(adInfo.getAdKey());
                }
            }
        }
        return listener;
    }

    /**
     * 通过key关闭广告
     *
     * @param mKey 广告的触发key
     */
    public void closeAdByKey(String mKey) {
        // A null or unknown key finds no callback, and nothing happens.
        NativeAdCallback callback = callbacksByKey.get(mKey);
        if (callback != null) {
            callback.onAdClose();
        }
    }

    /**
     * @param adInfo 广告参数
     */
    public void notifyAdLoad(AdInfo adInfo) {
        NativeAdCallback callback = getCallback(adInfo);
        if (callback != null) {
            callback.onAdRemoved(adInfo);
        }
    }
}
