/*
 * Fronts a payment layer. It builds order records, reports them to analytics, hands orders to
 * PaymentBridge and keeps track of the trade ids that come back. The recording orderPay overloads
 * first fill orderTempInfo with the order's fields. They then register a trade-id listener and
 * only after that send the order. When the listener gets a trade id, it copies the current
 * orderTempInfo into payMaps under that id and writes the whole map through PreferenceStore.
 * getPayGiftParam later reads that entry, and can also remove it. Order checks and pending-order
 * queries run on new threads, which either report through UnshippedCallback or hold the caller on
 * a CountDownLatch; most other methods forward to PayManager.shared() or PaymentBridge.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ads.loader.AdLoader;
import com.talmetec.AnalyticsDispatcher;
import com.payment.PaymentBridge;
import com.qsbrdd.DeviceInfo;

import ads.mediation.util.AppLog;
import ads.mediation.util.MainThread;
import ads.mediation.util.PreferenceStore;
import ads.mediation.util.StringCodec;

import app.cache.config.SdkBridge;
import app.tasks.model.TaskInfo;
import app.tasks.model.TaskStatus;

import net.jalvovia.common.SingletonBase;
import app.sdk.common.base.bridge.BridgeRegistry;
import app.sdk.common.base.http.HttpRequest;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-order state in two map fields that the order methods, the trade-id callbacks and the
 * lookup methods all share.
 */
public class PayApi extends SingletonBase {

    // 未发货订单回调接口
    public interface UnshippedCallback{
        /**
         * code is 1 with a 200 status in the payload when pending items exist, 0 with a -1 status
         * and an empty array when there are none, and -1 when the JSON could not be built; payLoad
         * is the JSON text.
         */
        void onUnshippedList(int code, String payLoad);
    }

    /**
     * Holds the fields of the order most recently started. Each recording orderPay call replaces
     * it as a whole, and clearOrderTempInfo and getPayGiftParam empty it. The trade-id listeners
     * read this field when they fire, not the map that was current when they were registered.
     */
    private HashMap<String,String> orderTempInfo = new HashMap<>();
    /**
     * Maps trade id to a copy of that order's fields. It is loaded from PreferenceStore only while
     * it is empty, and written back there after each change.
     */
    private HashMap<String,HashMap<String,String>> payMaps = new HashMap<>();

    /**
     * Casts whatever object the base class's class-keyed getInstance returns for PayApi.class.
     */
    public static PayApi getInstance() {
        return (PayApi) getInstance(PayApi.class);
    }

    /*
    * 订单信息临时存储
    * */
    private HashMap<String,String> buildOrderParams(int payType,int payOffset,int payMethod,
                                                    String asOrder,String payTitle, int order,
                                                    String url,String payRemark){
        // Every value is stored as a string. Ints become decimal text through + "", and a null
        // payRemark becomes the text "null" through the same concatenation.
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 115));
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 163), payType + "");
        params.put(StringDecoder2.decode(new byte[]{}, 8), payOffset + "");
        params.put(StringDecoder2.decode(new byte[]{}, 35), url);
        params.put(StringDecoder2.decode(new byte[]{}, 62), payMethod + "");
        params.put(StringDecoder2.decode(new byte[]{}, 193), asOrder);
        params.put(StringDecoder2.decode(new byte[]{}, 231), payTitle);
        // order 不为0时按单价记录，否则记录总额
        if (order != 0) {
            // Integer division truncates. payOffset 600 with order 3 stores 200, and payOffset 100
            // with order 3 stores 33. A zero order takes the else branch, so nothing is divided by
            // zero.
            params.put(StringDecoder.decode(new byte[]{}, 14), payOffset / order + "");
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 240), payOffset + "");
        }
        params.put(StringDecoder2.decode(new byte[]{}, 223), order + "");
        params.put(StringDecoder.decode(new byte[]{}, 161), payRemark + "");
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 114));
        return params;
    }

    /**
     * Returns at once and runs the check on a new thread; an empty id starts nothing. The outcome
     * is never returned and is recorded only through saveOrderStatus.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The id is wrapped in a JSON object, encoded by StringCodec and appended
                    // directly to the configured host to form the request URL.
                    String host = DeviceInfo.getConfigString(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 136));
                    JSONObject request = new JSONObject();
                    try {
                        request.put(StringDecoder2.decode(new byte[]{}, 80), orderId);
                        String url = host + StringCodec.encodeString(request.toString());
                        String response = new HttpRequest().setUrl(url).execute();
                        // An empty or null response records nothing, so the order keeps whatever
                        // status it had.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject result = new JSONObject(response);
                            if (result.has(StringDecoder2.decode(new byte[]{}, 156))
                                    && result.getString(StringDecoder.decode(new byte[]{}, 68)).equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 88))
                                    && result.has(StringDecoder.decode(new byte[]{}, 235))) {
                                // The data member arrives as a string and is parsed again as a
                                // nested JSON object.
                                JSONObject data = new JSONObject(result.getString(StringDecoder.decode(new byte[]{}, 95)));
                                if (data.has(StringDecoder.decode(new byte[]{}, 153))
                                        && data.getString(StringDecoder.decode(new byte[]{}, 42)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 50))) {
                                    // Status 0 is recorded only when both the outer and the nested
                                    // checks match. The early return keeps the fallthrough below
                                    // from overwriting it with 1.
                                    PayApi.this.saveOrderStatus(orderId, 0);
                                    return;
                                }
                            } else {
                                AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 172), response);
                            }
                            // This is reached when the outer check fails (after the raw response
                            // is logged) or when the nested check fails. So any readable response
                            // that does not match is recorded as status 1.
                            PayApi.this.saveOrderStatus(orderId, 1);
                        }
                    } catch (JSONException e) {
                        // A malformed response ends up here and records no status.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Empties the map in place, so trade-id listeners that fire afterwards see an empty map and
     * skip putPayMap.
     */
    public void clearOrderTempInfo() {
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 236));
        orderTempInfo.clear();
    }

    // 初始化
    public void init(Context context) {
        // Sets up PayManager.shared(), the same object that every PayManager-backed method here
        // goes through.
        PayManager.shared().init(context);
    }

    // 订单支付
    public void orderPay(int channelId) {

        // Uses an empty remark, and so takes the amount from the default fee table like the
        // int-and-String overload.
        orderPay(channelId, "");
    }

    public void orderPay(int payType, int payOffset) {

        // Passes the two ints on in order, adds getDefaultPayType() as the third int and an empty
        // remark, and hands them to the four-argument form that calls PaymentBridge.orderPay2.
        orderPay(payType, payOffset, getDefaultPayType(), "");
    }

    public void orderPay(int payType, int payOffset, String payRemark) {

        orderPay(payType, payOffset, getDefaultPayType(), payRemark);
    }

    /**
     * Looks up payMethod as an item id in the default pay type's fee table and sends that item's
     * getOrder() value as the second int. If the table or the item is missing, nothing is sent and
     * no error is reported.
     */
    public void orderPay(int payMethod, String payRemark) {
        XmlConfig groupPay = getDefaultFeeInfo();
        if(groupPay != null) {
            XmlConfig.Item subItem = groupPay.findById(payMethod);
            if(subItem != null) {
                orderPay(payMethod, subItem.getOrder(), getDefaultPayType(), payRemark);
            }
        }
    }

    public void orderPay(int payMethod, int payType, int payOffset, String remark) {
        // Same as the five-argument form below, but with an empty extra string.
        PaymentBridge.orderPay2(payMethod, payType, payOffset, remark, "");
    }

    public void orderPay(int payMethod, int payType, int payOffset, String remark, String extra) {
        PaymentBridge.orderPay2(payMethod, payType, payOffset, remark, extra);
    }

    /**
     * Records and reports the order and registers the trade-id listener before sending, so a trade
     * id delivered during the send still finds orderTempInfo filled. The send goes through
     * orderPay(payType, feeRemark), so payType is looked up as a fee item id. An unknown id sends
     * nothing, even though the report event has already gone out.
     */
    public void orderPay(int payType, int payOffset, int payMethod, String asOrder,
                         String payTitle, int order, String url, String payRemark,String feeRemark,String excessJson) {
        Log.d(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 31));

        orderTempInfo = buildOrderParams(payType, payOffset, payMethod, asOrder, payTitle, order, url, payRemark);

        HashMap<String, String> paramsReport = new HashMap<>();

        // The local hour and GMT zone from DeviceInfo are attached to each order report, here and
        // in the other report builders.
        String localHours = DeviceInfo.getLocalHours();
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 6), localHours);
        String gmtZone = DeviceInfo.getGmtZone();
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 248), gmtZone);

        paramsReport.put(StringDecoder2.decode(new byte[]{}, 196), asOrder);
        paramsReport.put(StringDecoder.decode(new byte[]{}, 68), payTitle);
        paramsReport.put(StringDecoder.decode(new byte[]{}, 186), payOffset + "");
        paramsReport.put(StringDecoder.decode(new byte[]{}, 19), order + "");
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 43), payRemark);
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 133), payMethod + "");
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 55), url);
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 95), excessJson);

        // The timestamp goes only into orderTempInfo, not into the report, so it is saved with the
        // trade-id record.
        String timeStamp = System.currentTimeMillis()+"";
        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 182), timeStamp);

        // The event is sent with the bridge's shared context. paramsReport carries the order
        // fields and is separate from orderTempInfo.
        AnalyticsDispatcher.getInstance()
                .event(SdkBridge.getSharedInstance().getContext(),
                        StringDecoder.decode(new byte[]{}, 248), paramsReport);

        // onOrder reads the orderTempInfo field when it fires. If another order has replaced the
        // field in the meantime, the trade id is stored against that newer order's fields.
        setTradeIdListener(new PayManager.OrderResultListener() {
            @Override
            public void onOrder(ConfigSettings orderInfo) {
                String tradeId = orderInfo.getReferer();
                String log = StringDecoder.decode(new byte[]{}, 105) + tradeId;
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 60), log);

                // Trade ids of length 0 or 1 are ignored, so "7" is dropped while "72" is stored.
                if (null != tradeId && tradeId.length()>1) {

                    AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 138));

                    // An empty map means the order data was cleared by clearOrderTempInfo or
                    // getPayGiftParam, so no record is saved.
                    if(null != orderTempInfo && !orderTempInfo.isEmpty()) {
                        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 16), tradeId);

                        String log2 = StringDecoder.decode(new byte[]{}, 231) + tradeId;
                        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 221), log2);
                        putPayMap(tradeId,orderTempInfo);
                    }
                }
            }

            // A failure leaves orderTempInfo and payMaps as they are.
            @Override
            public void onFail() {
            }

        });

        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 21));

        orderPay(payType, feeRemark);
    }

    // 订单支付-接收订单参数
    public void orderPay(int payMode, HashMap<String,String> params) {
        // Reads each order field from params and uses a default when the checked lookup returns
        // null. It then runs the same record, report and listen sequence as the ten-argument
        // overload and sends params as JSON. Numeric fields go through Integer.parseInt, so a
        // value that is present but not numeric throws NumberFormatException before anything is
        // sent.
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 45));
        // When absent, payType falls back to decoded constant text, which is parsed the same way
        // as a supplied value.
        int payType = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 254)) == null
                ? StringDecoder.decode(new byte[]{}, 82)
                : params.get(StringDecoder2.decode(new byte[]{}, 163)));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 114) + payType);
        int payOffset = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 48)) == null
                ? StringDecoder.decode(new byte[]{}, 176)
                : params.get(StringDecoder2.decode(new byte[]{}, 247)));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 121) + payOffset);
        // without it, the pay method is the default one, as the other order calls take it
        int payMethod = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 49)) == null ? String.valueOf(getDefaultPayType())
                : params.get(StringDecoder.decode(new byte[]{}, 130)));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 211) + payMethod);
        // Text fields fall back to "" when the checked lookup is null.
        String asOrder = params.get(StringDecoder2.decode(new byte[]{}, 76)) == null ? ""
                : params.get(StringDecoder2.decode(new byte[]{}, 160));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 254) + asOrder);
        String payTitle = params.get(StringDecoder.decode(new byte[]{}, 125)) == null ? ""
                : params.get(StringDecoder.decode(new byte[]{}, 132));
        int order = Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 56)) == null
                ? StringDecoder.decode(new byte[]{}, 182)
                : params.get(StringDecoder.decode(new byte[]{}, 195)));
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 246) + order);
        String url = params.get(StringDecoder2.decode(new byte[]{}, 40)) == null ? ""
                : params.get(StringDecoder2.decode(new byte[]{}, 17));
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 115) + url);
        String payRemark = params.get(StringDecoder.decode(new byte[]{}, 38)) == null ? ""
                : params.get(StringDecoder2.decode(new byte[]{}, 131));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 50) + payRemark);
        // orderNote, orderExt and orderAttach are only logged. orderDesc is used further down to
        // decide whether a title is filled in.
        String orderNote = params.get(StringDecoder2.decode(new byte[]{}, 18)) == null ? ""
                : params.get(StringDecoder2.decode(new byte[]{}, 125));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 214) + orderNote);
        String orderDesc = params.get(StringDecoder2.decode(new byte[]{}, 49)) == null ? ""
                : params.get(StringDecoder.decode(new byte[]{}, 143));
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 253) + orderDesc);
        String orderExt = params.get(StringDecoder2.decode(new byte[]{}, 105)) == null ? ""
                : params.get(StringDecoder.decode(new byte[]{}, 156));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 39) + orderExt);
        String orderAttach = params.get(StringDecoder2.decode(new byte[]{}, 170)) == null ? ""
                : params.get(StringDecoder2.decode(new byte[]{}, 233));
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 211) + orderAttach);
        // reportValue is the only one of these fields that goes into the report but not into
        // orderTempInfo.
        String reportValue = params.get(StringDecoder.decode(new byte[]{}, 130)) == null
                ? StringDecoder2.decode(new byte[]{}, 104)
                : params.get(StringDecoder.decode(new byte[]{}, 218));
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 38) + reportValue);
        String excessJson = params.get(StringDecoder2.decode(new byte[]{}, 9)) == null ? ""
                : params.get(StringDecoder2.decode(new byte[]{}, 205));
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 32) + excessJson);

        // payMode 0 keeps the caller's payOffset. Any other value takes the amount and item code
        // from the default fee table and writes them back into params so they reach the final
        // JSON.
        if (payMode == 0) {
            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 229) + payMode);
        } else {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 243) + payMode);
            // 按默认计费信息补全订单金额等参数
            XmlConfig groupPay = getDefaultFeeInfo();
            // If there is no default fee table, payMode has no effect and the caller's values
            // stand.
            if(groupPay != null) {
                XmlConfig.Item subItem = groupPay.findById(payType);
                // An unknown payType ends the call here, before any record, report or send.
                if(subItem == null) {
                    AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 204));
                    return;
                }
                // For example, if the fee item for payType 5 reports order 600, payOffset becomes
                // 600 and params carries "600" to both the send and the record.
                payOffset = subItem.getOrder();
                String itemCode = subItem.getUrl();
                params.put(StringDecoder2.decode(new byte[]{}, 249), Integer.toString(payOffset));
                params.put(StringDecoder2.decode(new byte[]{}, 0), itemCode);
                // The item's title is written only when orderDesc is null or empty, so a
                // description from the caller is kept.
                if (orderDesc == null || orderDesc.length() <= 0) {
                    params.put(StringDecoder2.decode(new byte[]{}, 35), subItem.getTitle());
                }
            }
        }

        // orderTempInfo is rebuilt from the values as adjusted above, so for a non-zero payMode
        // the record holds the fee-table amount.
        orderTempInfo = buildOrderParams(payType, payOffset, payMethod, asOrder, payTitle, order, url, payRemark);

        HashMap<String, String> paramsReport = new HashMap<>();

        String localHours = DeviceInfo.getLocalHours();
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 35), localHours);
        String gmtZone = DeviceInfo.getGmtZone();
        paramsReport.put(StringDecoder.decode(new byte[]{}, 56), gmtZone);

        paramsReport.put(StringDecoder2.decode(new byte[]{}, 128), asOrder);
        paramsReport.put(StringDecoder.decode(new byte[]{}, 254), payTitle);
        paramsReport.put(StringDecoder.decode(new byte[]{}, 164), payOffset + "");
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 182), order + "");
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 82), payRemark);
        paramsReport.put(StringDecoder.decode(new byte[]{}, 49), payMethod + "");
        paramsReport.put(StringDecoder2.decode(new byte[]{}, 172), url);
        paramsReport.put(StringDecoder.decode(new byte[]{}, 248), reportValue);

        // excessJson is flattened into the report and kept as is in orderTempInfo. If it does not
        // parse, the error is logged, the report keeps only the fixed fields and the record leaves
        // it out, because the put follows putAll.
        if (excessJson != null && excessJson.length() > 0) {
            try {
                paramsReport.putAll(PreferenceStore.jsonToStringMap(excessJson));
                orderTempInfo.put(StringDecoder.decode(new byte[]{}, 63), excessJson);
            } catch (Exception e) {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 83) + e.toString());
            }
        }

        // As in the ten-argument form, the timestamp is kept only with the record.
        String timeStamp = System.currentTimeMillis()+"";
        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 212), timeStamp);

        AnalyticsDispatcher.getInstance()
                .event(SdkBridge.getSharedInstance().getContext(),
                        StringDecoder.decode(new byte[]{}, 224), paramsReport);

        // Handles the trade id the same way as the other overload, without the extra logging:
        // short ids and an empty orderTempInfo are skipped.
        setTradeIdListener(new PayManager.OrderResultListener() {
            @Override
            public void onOrder(ConfigSettings orderInfo) {
                String tradeId = orderInfo.getReferer();

                if (null != tradeId && tradeId.length()>1
                        && null != orderTempInfo && !orderTempInfo.isEmpty()) {
                    orderTempInfo.put(StringDecoder.decode(new byte[]{}, 175), tradeId);
                    putPayMap(tradeId,orderTempInfo);
                }
            }

            @Override
            public void onFail() {
            }

        });

        // Sends a copy typed as Map<String,Object>, so the default pay type that orderPay(Map) may
        // insert lands in the copy and not in the caller's map.
        orderPay(new HashMap<String, Object>(params));
    }

    /**
     * 订单支付-对外接口-接收json参数对象
     */
    public void orderPay(Map<String,Object> data){
        // A null map sends nothing. When the checked key is absent, the default pay type is
        // inserted into the passed map. The whole map is then serialized as one JSON object for
        // PaymentBridge.sendPayJson.
        if(data != null) {
            if(!data.containsKey(StringDecoder.decode(new byte[]{}, 231))) {
                Integer defaultPayType = getDefaultPayType();
                data.put(StringDecoder2.decode(new byte[]{}, 254), defaultPayType);
            }
            JSONObject jsonObject = new JSONObject(data);
            PaymentBridge.sendPayJson(jsonObject.toString());
        }
    }

    // 获取订阅费用信息
    public XmlConfig getFeeInfo(int payMethod) {
        // Returns the fee table of the channel registered for payMethod, or null when PayManager
        // has no channel for it.
        AdLoader sdk = PayManager.shared().findChannel(payMethod);
        if(sdk != null) {
            return sdk.getLoader();
        }
        return null;
    }

    // 获取默认支付类型
    public int getDefaultPayType() {
        return PaymentBridge.fetchDefaultPayType();
    }

    // 获取当前市场
    public int getMarketType(){
        return PaymentBridge.getMarketType2();
    }

    // 获取当前营运商
    public int getPayOperator() {
        return PaymentBridge.getSdkStatus();
    }

    // 获取默认订阅信息
    public XmlConfig getDefaultFeeInfo() {
        // Feeds getDefaultPayType() into getFeeInfo(), so the result is null whenever the default
        // pay type has no channel.
        return getFeeInfo(getDefaultPayType());
    }


    /**
     *  获取未发货订单列表信息，通过回调的方式
     */
    public void getUnshippedOrderListInThread() {

        // The callback runs on this worker thread, not on the main thread, so any UI work in it
        // must be posted. localListener is read only when the result is ready.
        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject outPut = new JSONObject();

                // fetchPendingItems runs on the worker thread, so the calling thread never waits
                // on it.
                List<TaskStatus> outProductInfo = SyncManager.getInstance().fetchPendingItems();

               int code;
               try {
                   // A null or empty list is not an error; it gives code 0 with a -1 status and an
                   // empty array.
                   if(outProductInfo == null || outProductInfo.size() == 0) {

                       outPut.put(StringDecoder.decode(new byte[]{}, 76), -1);
                       outPut.put(StringDecoder.decode(new byte[]{}, 53), new JSONArray());
                       code = 0;

                   }else{

                       JSONArray commonOrderData = new JSONArray();

                       // Each pending item becomes an object with seven fields, placed at the same
                       // index it has in the list.
                       for (int i = 0; i < outProductInfo.size(); i++) {

                           JSONObject orderItem = new JSONObject();
                           orderItem.put(StringDecoder.decode(new byte[]{}, 5), outProductInfo.get(i).getRegion());
                           orderItem.put(StringDecoder2.decode(new byte[]{}, 19), outProductInfo.get(i).getUrl());
                           orderItem.put(StringDecoder.decode(new byte[]{}, 201), outProductInfo.get(i).getFileName());
                           orderItem.put(StringDecoder.decode(new byte[]{}, 13), outProductInfo.get(i).getKind());
                           orderItem.put(StringDecoder2.decode(new byte[]{}, 193), outProductInfo.get(i).getOwner());
                           orderItem.put(StringDecoder2.decode(new byte[]{}, 75), outProductInfo.get(i).getVersion());
                           orderItem.put(StringDecoder.decode(new byte[]{}, 15), outProductInfo.get(i).getState());
                           commonOrderData.put(i, orderItem);

                       }

                       // code 1 goes with the 200 status in the payload.
                       outPut.put(StringDecoder2.decode(new byte[]{}, 5), 200);
                       outPut.put(StringDecoder.decode(new byte[]{}, 112), commonOrderData);
                       code = 1;

                   }
               } catch (JSONException e) {
                   // 组装失败时回调空列表
                   JSONObject failOutPut = new JSONObject();
                   // The failure payload has the same shape as the empty case but is reported with
                   // code -1. The return afterwards skips the normal callback below.
                   try {
                       failOutPut.put(StringDecoder.decode(new byte[]{}, 146), -1);
                       failOutPut.put(StringDecoder2.decode(new byte[]{}, 145), new JSONArray());
                       if(localListener != null)
                           localListener.onUnshippedList(-1, failOutPut.toString());
                   } catch (JSONException e1) {
                   }
                   return;
               }

                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 83) + outPut.toString());

                // 回调给前台
                if(localListener != null)
                    localListener.onUnshippedList(code, outPut.toString());
            }
        }).start();
    }


    /**
     * Holds the calling thread until the worker finishes. requestCredential runs on a new thread,
     * and the latch is released in finally, so even an exception there lets await return. The
     * result is "" when no credential is found, a five-field JSON object otherwise, and null if
     * the JSON could not be built or the worker threw before assigning it.
     */
    public String consumeOrderLocked(final String payLoad) {

        final CountDownLatch latch = new CountDownLatch(1);
        // The one-element array lets the anonymous Runnable hand its result to the waiting thread.
        // The latch's countDown and await pair makes that write visible once await returns.
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    TaskInfo outProductInfo = SyncManager.getInstance().requestCredential(payLoad);
                    if(outProductInfo == null) {
                        result[0] = "";
                    }else{
                        JSONObject orderItem = new JSONObject();
                        try {
                            orderItem.put(StringDecoder.decode(new byte[]{}, 180), outProductInfo.getTitle());
                            orderItem.put(StringDecoder.decode(new byte[]{}, 166), outProductInfo.getLabel());
                            orderItem.put(StringDecoder2.decode(new byte[]{}, 239), outProductInfo.isSelected());
                            orderItem.put(StringDecoder.decode(new byte[]{}, 0), outProductInfo.getPath());
                            orderItem.put(StringDecoder.decode(new byte[]{}, 26), outProductInfo.getTaskId());

                            result[0] = orderItem.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    latch.countDown();
                }
            }
        }).start();

        try {
            latch.await();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the stack trace is printed and whatever result[0] holds
            // at that moment, possibly null, is returned without waiting further.
            e.printStackTrace();
        }
        String log = StringDecoder2.decode(new byte[]{}, 102) + result[0];
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 232), log);

        return result[0];
    }


    // 本地监听未发货订单回调
    private UnshippedCallback localListener = null;

    public void setUnshippedCallback(UnshippedCallback callback) {
        // Only one listener is kept; setting another replaces it, and null turns off delivery of
        // the threaded list query.
        this.localListener = callback;
    }

    /**
     * Blocking form of getUnshippedOrderListInThread with the same payload shapes. It returns the
     * JSON text instead of calling back. It returns null if the JSON could not be built, because
     * that path only logs.
     */
    public String getUnshippedOrderList(){

        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject outPut = new JSONObject();

                List<TaskStatus> outProductInfo = SyncManager.getInstance().fetchPendingItems();

                try {
                    if(outProductInfo == null || outProductInfo.size() == 0) {

                        outPut.put(StringDecoder2.decode(new byte[]{}, 156), -1);
                        outPut.put(StringDecoder.decode(new byte[]{}, 242), new JSONArray());

                    }else{

                        JSONArray commonOrderData = new JSONArray();

                        for (int i = 0; i < outProductInfo.size(); i++) {

                            JSONObject orderItem = new JSONObject();
                            orderItem.put(StringDecoder.decode(new byte[]{}, 252), outProductInfo.get(i).getRegion());
                            orderItem.put(StringDecoder.decode(new byte[]{}, 251), outProductInfo.get(i).getUrl());
                            orderItem.put(StringDecoder.decode(new byte[]{}, 134), outProductInfo.get(i).getFileName());
                            orderItem.put(StringDecoder2.decode(new byte[]{}, 124), outProductInfo.get(i).getKind());
                            orderItem.put(StringDecoder2.decode(new byte[]{}, 85), outProductInfo.get(i).getOwner());
                            orderItem.put(StringDecoder.decode(new byte[]{}, 227), outProductInfo.get(i).getVersion());
                            orderItem.put(StringDecoder2.decode(new byte[]{}, 244), outProductInfo.get(i).getState());

                            commonOrderData.put(i, orderItem);

                        }

                        outPut.put(StringDecoder.decode(new byte[]{}, 253), 200);
                        outPut.put(StringDecoder.decode(new byte[]{}, 196), commonOrderData);

                    }
                    result[0] = outPut.toString();
                } catch (JSONException e) {
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 115) + e.toString());
                } finally {
                    latch.countDown();
                }
            }
        }).start();

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String localLog = StringDecoder.decode(new byte[]{}, 66) + result[0];
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 98), localLog);

        return result[0];
    }

    /**
     * This and the following game, market, certification and exit methods pass straight through to
     * PayManager.shared() and return its results unchanged.
     */
    public void openMoreGame() {
        PayManager.shared().openMoreGame();
    }

    public boolean isMoreGame() {
        return PayManager.shared().isMoreGame();
    }

    public boolean openMarket(String pkgName) {
        return PayManager.shared().openMarket(pkgName);
    }

    public boolean openAppraise() {
        return PayManager.shared().openAppraise();
    }

    public void openExitGame() {
        PayManager.shared().openExitGame();
    }

    public boolean isExitGame() {
        return PayManager.shared().isExitGame();
    }

    public void setCCertificationListener(PayManager.CertificationListener listener) {
        PayManager.shared().setCCertificationListener(listener);
    }

    public void openCertification(PayManager.CertificationListener listener) {
        PayManager.shared().openCertification(listener);
    }

    public boolean isCertificationed() {
        return PayManager.shared().isCertificationed();
    }


    public void setGameExitCallback(final Runnable runnable) {
        PayManager.shared().setGameExitCallback(runnable);
    }

    public void setOpenExitGameCallback(final Runnable runnable) {
        PayManager.shared().setOpenExitGameCallback(runnable);
    }

    // vivo特权开通
    public void setvivoPrivilegeGame(final Runnable runnable) {
        // The runnable is handed to PayManager on the main thread, so this call can return before
        // PayManager has received it.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.shared().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Status 0 is stored as 0 and every other value as 1; for example, status 2 is saved as 1. A
     * draft that legacyLookup finds keeps its fields and only takes the new status. Otherwise a
     * new ConfigSettings is built with the id as referer and a url constant that depends on the
     * branch. In every case PayManager.shared().submitOrder receives the draft.
     */
    public void saveOrderStatus(String orderTmpId, int status) {
        ConfigSettings orderDraft;
        if (status == 0) {
            orderDraft = SyncManager.getInstance().legacyLookup(orderTmpId);
            if (orderDraft != null) {
                orderDraft.setStatus(status);
                PayManager.shared().submitOrder(orderDraft);
            } else {
                orderDraft = new ConfigSettings();
                orderDraft.setUrl(StringDecoder2.decode(new byte[]{}, 222));
                orderDraft.setReferer(orderTmpId);
                orderDraft.setStatus(0);
                PayManager.shared().submitOrder(orderDraft);
                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 185));
            }
        } else {
            orderDraft = SyncManager.getInstance().legacyLookup(orderTmpId);
            if (orderDraft != null) {
                orderDraft.setStatus(1);
                PayManager.shared().submitOrder(orderDraft);
            } else {
                orderDraft = new ConfigSettings();
                orderDraft.setUrl(StringDecoder2.decode(new byte[]{}, 156));
                orderDraft.setReferer(orderTmpId);
                orderDraft.setStatus(1);
                PayManager.shared().submitOrder(orderDraft);
                AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 21));
            }
        }
    }

    public void setTradeIdListener(PayManager.OrderResultListener listener) {
        // Both recording orderPay overloads call this on every order with a listener of their own.
        PaymentBridge.setFallbackListener(listener);
    }

    // 设置订单结果回调接口
    public void setPayResultCallback(PayManager.PayListener listener) {
        PaymentBridge.setEventListener(listener);
    }

    /**
     * Each activity and application hook passes its arguments to the PayManager.shared() method of
     * the same name and adds no logic here.
     */
    public void activityOnStart(Activity activity){
        PayManager.shared().activityOnStart(activity);
    }

    public void activityOnCreate(final Activity activity){
        PayManager.shared().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity){
        PayManager.shared().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity){
        PayManager.shared().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity){
        PayManager.shared().activityOnDestroy(activity);
    }

    public void activityOnActivityResult(Activity activity,int requestCode,int resultCode,Intent data){
        PayManager.shared().activityOnActivityResult(activity,requestCode,resultCode,data);
    }

    public void activityOnNewIntent(Intent intent){
        PayManager.shared().activityOnNewIntent(intent);
    }

    public void applicationAttachBaseContext(Application application, final Context base){
        PayManager.shared().applicationAttachBaseContext(application,base);
    }

    public void applicationOnCreate(Application application){
        PayManager.shared().applicationOnCreate(application);
    }

    /**
     * Does nothing when BridgeRegistry.approveDialog is null.
     */
    public void showApproveCommonDialog() {
        // 弹出审核类对话框
        if(BridgeRegistry.approveDialog != null)
            BridgeRegistry.approveDialog.show();

    }

    /**
     * Offers a retry after a failed payment on the two fixed channel ids 11 and 10, depending on
     * which are enabled. With both enabled it shows the dialog with a button for each. With one
     * enabled it skips the dialog and resends the order on that channel. With none it does
     * nothing. The close button reports the current order data, sets orderInfo's status to 2 and
     * updates it through PayManager.
     */
    public void showPayFailDialog(Context context, final ConfigSettings orderInfo) {
        final PayFailDialog dialog = new PayFailDialog(context);
        // primaryPayType and singlePayType start as the channel ids and are overwritten below so
        // that singlePayType ends as the one enabled channel. If only 11 is enabled, it becomes
        // 11, copied from primaryPayType; if only 10 is enabled, it stays 10.
        int primaryPayType = 11;
        AdLoader primaryChannel = PayManager.shared().findChannel(11);
        int singlePayType = 10;
        AdLoader secondaryChannel = PayManager.shared().findChannel(10);
        final String orderCode = orderInfo.getOrderCode();
        // The order is copied into a map so each retry button builds its own ConfigSettings and
        // can change the source and pay type without touching orderInfo.
        HashMap<String, String> orderMap = ConfigSettings.toMap(orderInfo);

        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shared orderTempInfo when the button is pressed, so the report
                // describes the most recently recorded order; no report is sent when that map is
                // empty.
                HashMap<String, String> orderTempInfo = PayApi.this.getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> paramsReport = new HashMap<>();
                    String localHours = DeviceInfo.getLocalHours();
                    paramsReport.put(StringDecoder.decode(new byte[]{}, 2), localHours);
                    String gmtZone = DeviceInfo.getGmtZone();
                    paramsReport.put(StringDecoder.decode(new byte[]{}, 174), gmtZone);
                    paramsReport.put(StringDecoder.decode(new byte[]{}, 240), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 147)));
                    paramsReport.put(StringDecoder2.decode(new byte[]{}, 25), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 237)));
                    paramsReport.put(StringDecoder2.decode(new byte[]{}, 28), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 223)));
                    paramsReport.put(StringDecoder2.decode(new byte[]{}, 35), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 163)));
                    paramsReport.put(StringDecoder.decode(new byte[]{}, 41), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 13)));
                    paramsReport.put(StringDecoder2.decode(new byte[]{}, 245), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 38)));
                    String excessJson = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 43));
                    if (excessJson != null && excessJson.length() > 0) {
                        try {
                            paramsReport.putAll(PreferenceStore.jsonToStringMap(excessJson));
                        } catch (Exception e) {
                            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 163) + e.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance()
                            .event(SdkBridge.getSharedInstance().getContext(),
                                    StringDecoder.decode(new byte[]{}, 218), paramsReport);
                }
                // Status 2 and updateOrder are applied even when no report was sent.
                orderInfo.setStatus(2);
                PayManager.shared().updateOrder(orderInfo);
                dialog.dismiss();
            }
        });

        int channelCount = 0;
        if (primaryChannel != null && primaryChannel.isEnabled()) {
            // Each retry order is marked with source 2 and its channel's pay type before the
            // button is wired up.
            final ConfigSettings retryOrder = new ConfigSettings(orderMap);
            retryOrder.setOrderSource(2);
            retryOrder.setPayType(11);
            dialog.setPrimaryPayListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first, then the retry goes through orderPay(Map),
                    // which adds the default pay type only if the key is absent. The original
                    // orderCode is carried over.
                    dialog.dismiss();
                    Map<String, Object> data = new HashMap<>();
                    data.put(StringDecoder.decode(new byte[]{}, 190), retryOrder.getFeeId());
                    data.put(StringDecoder.decode(new byte[]{}, 78), retryOrder.getPrice());
                    data.put(StringDecoder.decode(new byte[]{}, 198), orderCode);
                    data.put(StringDecoder.decode(new byte[]{}, 160), retryOrder.getPayType());
                    data.put(StringDecoder.decode(new byte[]{}, 27), retryOrder.getRemark());
                    PayApi.this.orderPay(data);
                }
            });
            channelCount = 1;
        } else {
            // A missing or disabled primary channel sets primaryPayType to 0, so it cannot be
            // copied into singlePayType below.
            primaryPayType = 0;
        }

        if (secondaryChannel != null && secondaryChannel.isEnabled()) {
            final ConfigSettings retryOrder = new ConfigSettings(orderMap);
            retryOrder.setOrderSource(2);
            retryOrder.setPayType(10);
            dialog.setSecondaryPayListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> data = new HashMap<>();
                    data.put(StringDecoder.decode(new byte[]{}, 157), retryOrder.getFeeId());
                    data.put(StringDecoder.decode(new byte[]{}, 187), retryOrder.getPrice());
                    data.put(StringDecoder.decode(new byte[]{}, 62), orderCode);
                    data.put(StringDecoder.decode(new byte[]{}, 81), retryOrder.getPayType());
                    data.put(StringDecoder.decode(new byte[]{}, 169), retryOrder.getRemark());
                    PayApi.this.orderPay(data);
                }
            });
            // Incrementing rather than assigning gives 2 when both channels are enabled and 1 when
            // only this one is.
            channelCount++;
        } else {
            singlePayType = primaryPayType;
        }

        // 多个可用渠道时让用户选择，仅一个时直接用该渠道重新下单
        if (channelCount > 1) {
            dialog.show();
        } else if (channelCount == 1) {
            // With a single channel no dialog appears. The order's own fee id, price, remark and
            // extra are sent again with singlePayType.
            PaymentBridge.orderPay2(orderInfo.getFeeId(), orderInfo.getPrice(), singlePayType,
                    orderInfo.getRemark(), orderInfo.getPayExtra());
        }
    }

    public HashMap<String,String> getOrderTempInfo(){
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 144));
        // Returns the live map, not a copy, so changes made by the caller alter the state that the
        // trade-id listeners and the close button read.
        return orderTempInfo;
    }

    /**
     * Adds or replaces the entry for tradeId and writes the whole map to PreferenceStore. The
     * in-memory map is reloaded from storage only while it is empty, so entries saved earlier are
     * merged in rather than overwritten.
     */
    public void putPayMap(String tradeId,HashMap<String,String> params){
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 93));
        if(null == payMaps || (null != payMaps && payMaps.isEmpty())) {
            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 83));
            payMaps = PreferenceStore.getMap(StringDecoder.decode(new byte[]{}, 51));
            if(null == payMaps) {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 244));
                payMaps = new HashMap<>();
            }else{
                AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 208));
            }
        }

        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 94));
        // A shallow clone is stored, so later clears or replacements of orderTempInfo do not
        // change the saved record.
        HashMap<String, String> payParams = (HashMap<String, String>) params.clone();

        payMaps.put(tradeId,payParams);

        // Each inner map becomes a JSONObject, so the store receives a map from String to JSON
        // object.
        HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
        Set<String> OutKeys = payMaps.keySet();
        for(String value : OutKeys){
            HashMap<String, String> mm = payMaps.get(value);
            JSONObject jsonObject = new JSONObject(mm);
            map.put(value, jsonObject);
        }

        if(!map.isEmpty()) {
            PreferenceStore.putMap(
                    StringDecoder.decode(new byte[]{}, 62),
                    map
            );
        }
    }

    // 获取订单支付临时数据参数
    public HashMap<String,String> getPayGiftParam(final String tradeId,boolean clearMarker){

        // Returns the stored fields for tradeId, or null when there are none or storage holds
        // nothing. When clearMarker is true, the entry is removed and the remaining entries are
        // written back, even if none remain. orderTempInfo is emptied first on every call, so
        // trade-id listeners that fire later store nothing.
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 200) + tradeId);

        orderTempInfo.clear();

        if(null == payMaps || (null != payMaps && payMaps.isEmpty())) {
            payMaps = PreferenceStore.getMap(StringDecoder2.decode(new byte[]{}, 69));
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 187));
            // When nothing is stored, it returns before the clearMarker branch, so storage is not
            // rewritten.
            if(null == payMaps) return null;
        }

        // The entry is fetched before it is removed, so an entry cleared under clearMarker is
        // still returned.
        HashMap<String, String> lastMap = payMaps.get(tradeId);
        if(clearMarker) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 99) + tradeId);
            payMaps.remove(tradeId);
            HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
            Set<String> OutKeys = payMaps.keySet();
            Iterator<String> it = OutKeys.iterator();
            while (it.hasNext()) {
                String value = it.next();
                HashMap<String, String> mm = payMaps.get(value);
                JSONObject jsonObject = new JSONObject(mm);
                map.put(value, jsonObject);
            }

            PreferenceStore.putMap(StringDecoder.decode(new byte[]{}, 145), map);
        }

        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 109) + payMaps.size());

        return lastMap;
    }

}
