/*
 * Static bridge between the game and the PayManager singleton; most methods forward one call
 * straight to it. Orders enter through orderPay2 as fields or sendPayJson as JSON. Both pass
 * through startOrder, which gives the order a trade id, and then reach dispatchPayResult. There
 * fallbackListener sees the order before PayManager.processOrder does. registerCallbacks installs
 * a PayManager listener that hands order and channel results to native methods and then to
 * eventListener. The two listeners and tradeCount are static state shared by every caller.
 */
package com.payment;

import android.widget.Toast;

import com.ads.loader.AdLoader;

import app.cache.config.SdkBridge;
import app.config.ConfigSettings;
import app.config.PayManager;
import app.config.SimCarrierDetector;

import app.config.XmlConfig;

import ads.mediation.util.MainThread;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentBridge {
    public static PayManager.PayListener eventListener;
    public static PayManager.OrderResultListener fallbackListener;

    public static void exitGame() {
        PayManager.shared().openExitGame();
    }

    public static void setPlatformOption(boolean enable) {
        // false is ignored: this only ever sets the auth state to 1 and never clears it.
        if (enable) {
            PayManager.shared().setAuthState(1);
        }
    }

    public static native void HRzoYlytwrkoPMCqae();

    public static void reportPurchase(String orderId, String channel, int price, String productId, String productName, String payer, int payType, int orderStatus, String content) {
        PayManager.shared().dispatchPayment(orderId, channel, price, productId, productName, payer, payType, orderStatus, content);
    }

    public static native void JNxcVWvSrB(HashMap<String, String> hashMap);

    public static native void JkZwFV(String str);

    public static void setDefaultPayTypeAsync(final int payType) {
        // resolvePayType is posted to the main thread, so the change may not have happened yet
        // when this method returns.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.shared().resolvePayType(payType);
            }
        });
    }

    public static int fetchDefaultPayType() {
        return PayManager.shared().getDefaultPayType();
    }

    public static void applyPayType(int payType) {
        PayManager.shared().setRequestedPayType(payType);
    }

    public static boolean openAppraisal() {
        return PayManager.shared().openAppraise();
    }

    public static native void SMTW(int i, String str);

    public static boolean isExitGame2() {
        return PayManager.shared().isExitGame();
    }

    public static native void XrfQhfpJGGpChofcYdJ(int i, int i2, int i3, String str, String str2);

    /**
     * Appended to the timestamp in startOrder, so orders created in the same millisecond still get
     * different trade ids.
     */
    public static int tradeCount;

    /** The game's order (fee id, price, pay type, remark, extra) with the product code of its fee item. */
    public static void orderPay2(int feeId, int price, int payType, String remark, String extra) {
        ConfigSettings order = new ConfigSettings();
        order.setFeeId(feeId);
        order.setPrice(price);
        order.setPayType(payType);
        order.setRemark(remark);
        order.setPayExtra(extra);
        // The fee item's url is found through the channel for payType. If the channel, its loader
        // or the fee id is missing, the order is sent without a host.
        AdLoader channel = PayManager.shared().findChannel(payType);
        XmlConfig fees = channel == null ? null : channel.getLoader();
        XmlConfig.Item item = fees == null ? null : fees.findById(feeId);
        if (item != null) {
            order.setHost(item.getUrl());
        }
        startOrder(order);
    }

    /** The game's order as JSON, its fields under the names it gives. */
    public static void sendPayJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // Invalid JSON, or a value getString rejects, stops the order before it starts and is
            // reported as a failure with status -1.
            notifyFailure();
            return;
        }
        startOrder(new ConfigSettings(map));
    }

    /** Gives an order its trade id and sends it to be paid. */
    public static void startOrder(ConfigSettings order) {
        // A caller-supplied referer is kept. Otherwise it is the millis followed by the counter,
        // e.g. millis 5000 with tradeCount going from 1 to 2 gives "50002".
        if (order.getReferer() == null) {
            order.setReferer(System.currentTimeMillis() + "" + (++tradeCount));
        }
        // The order is turned into a map and rebuilt, so listeners and processOrder get a new
        // ConfigSettings object, not the caller's.
        dispatchPayResult(ConfigSettings.toMap(order));
    }

    public static void dispatchPayResult(HashMap<String, String> params) {
        ConfigSettings config = new ConfigSettings(params);
        if (fallbackListener != null) {
            // When set, fallbackListener sees each dispatched order before PayManager processes
            // it.
            fallbackListener.onOrder(config);
        }
        PayManager.shared().processOrder(config);
    }

    public static void registerCallbacks() {
        // Without an Application no pay listener or certification task is installed, so this must
        // run after SdkBridge has one.
        if (SdkBridge.getSharedInstance().getApplication() == null) {
            return;
        }
        PayManager.shared().setPayListener(new PayManager.PayListener() {
            @Override
            public void onOrder(ConfigSettings result) {
                try {
                    // The native side gets the result as a map first. eventListener runs after it,
                    // whether or not the native call linked.
                    PaymentBridge.JNxcVWvSrB(ConfigSettings.toMap(result));
                } catch (UnsatisfiedLinkError e) {
                    // the native pay core (.so) is not part of this tree
                }
                if (PaymentBridge.eventListener != null) {
                    PaymentBridge.eventListener.onOrder(result);
                }
            }

            @Override
            public void onChannel(AdLoader result) {
                String loaderId = result.getLoaderId();
                // A channel without a loader id skips the native call but is still passed to
                // eventListener.
                if (loaderId != null) {
                    try {
                        PaymentBridge.SMTW(result.getType(), loaderId);
                    } catch (UnsatisfiedLinkError e) {
                        // the native pay core (.so) is not part of this tree
                    }
                }
                if (PaymentBridge.eventListener != null) {
                    PaymentBridge.eventListener.onChannel(result);
                }
            }
        });
        PayManager.shared().setCertificationTask(new Runnable() {
            @Override
            public void run() {
                try {
                    PaymentBridge.HRzoYlytwrkoPMCqae();
                } catch (UnsatisfiedLinkError e) {
                    // the native pay core (.so) is not part of this tree
                }
            }
        });
    }

    public static int getMarketType2() {
        return PayManager.shared().getMarketType();
    }

    public static boolean isMoreGame2() {
        return PayManager.shared().isMoreGame();
    }

    public static int getSdkStatus() {
        // Returns the carrier code detected from the SIM through the Application, not a value held
        // by PayManager.
        return SimCarrierDetector.detectSimCarrier(SdkBridge.getSharedInstance().getApplication());
    }

    public static void openMoreGame2() {
        PayManager.shared().openMoreGame();
    }

    public static void setEventListener(PayManager.PayListener listener) {
        eventListener = listener;
    }

    public static void setFallbackListener(PayManager.OrderResultListener listener) {
        fallbackListener = listener;
    }

    public static void setPayChannel(int payChannel) {
        PayManager.shared().setPayType(payChannel);
    }

    public static void closeFloatWindow() {
        PayManager.shared().hideProgressDialog();
    }

    public static void parseAndReportPurchase(String raw) {
        // Input must be longer than 9 characters and split into at least 9 fields; fields past the
        // ninth are ignored. The -1 limit keeps trailing empty fields, so an input ending in
        // separators still counts them.
        if (raw != null && raw.length() > 9) {
            String[] parts = raw.split(StringDecoder.decodeString(new byte[]{}, 188), -1);
            if (parts.length >= 9) {
                try {
                    // In order, the fields are order id, channel, price, product id, product name,
                    // payer, pay type, order status and content. Price, pay type and order status
                    // must be integers.
                    reportPurchase(parts[0], parts[1], Integer.parseInt(parts[2]), parts[3], parts[4], parts[5], Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), parts[8]);
                } catch (Exception e) {
                    // Malformed numeric fields are ignored.
                }
            }
        }
    }

    public static boolean openMarketPage(String url) {
        return PayManager.shared().openMarket(url);
    }

    public static void showToast(final String message) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A duration of 0 is Toast.LENGTH_SHORT. Showing is posted to the main thread
                // because a Toast needs a Looper thread.
                Toast.makeText(SdkBridge.getSharedInstance().getContext(), message, 0).show();
            }
        });
    }

    public static void notifyFailure() {
        if (fallbackListener != null) {
            // Both listeners hear of the failure: fallbackListener through onFail, and
            // eventListener through an otherwise empty order result whose status is -1.
            fallbackListener.onFail();
        }
        if (eventListener != null) {
            ConfigSettings r = new ConfigSettings();
            r.setStatus(-1);
            eventListener.onOrder(r);
        }
    }

    public static native void vGWRQHTCPkczmj(HashMap<String, String> hashMap);

    public static void openCustomService() {
        // Shows the same progress dialog that closeFloatWindow hides.
        PayManager.shared().showProgressDialog();
    }
}
