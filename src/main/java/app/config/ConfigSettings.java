/*
 * Keeps every field of the order as a string in one map, so it can be handed on as a plain HashMap
 * through toMap and rebuilt with the map constructor. Both of these copy the map. The typed
 * getters parse on read, and the setters store String.valueOf, with null removing the key.
 */
package app.config;

import java.util.HashMap;

/**
 * An order of the pay flow and its result: what the game asked to buy (fee id, price, pay type, remark, extra),
 * the trade id given to it (referer), the product code the channel sells (host), and the result
 * (status: 0 paid, 1 failed, 2 cancelled, -1 no answer, -2 channel not ready, -3 no product; cookie: its message).
 */
public class ConfigSettings {
    public static final String FEE_ID = "feeId";
    public static final String PRICE = "price";
    public static final String PAY_TYPE = "payType";
    public static final String REMARK = "remark";
    public static final String EXTRA = "extra";
    public static final String TRADE_ID = "tradeId";
    public static final String PRODUCT = "product";
    public static final String URL = "url";
    public static final String ORDER_CODE = "orderCode";
    public static final String SOURCE = "source";
    public static final String STATUS = "status";
    public static final String MESSAGE = "message";

    public final HashMap<String, String> values = new HashMap<>();

    public ConfigSettings() {
    }

    public ConfigSettings(HashMap<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
    }

    public static HashMap<String, String> toMap(ConfigSettings order) {
        // A copy, so later changes to the returned map do not reach the order.
        return new HashMap<>(order.values);
    }

    public final int getInt(String key, int def) {
        try {
            // parseInt throws NumberFormatException for a missing (null) value as well as for a
            // non-number, so both give def.
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public final void put(String key, Object value) {
        // Removing the key rather than storing "null" keeps the getters returning null or their
        // default for an unset field.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, String.valueOf(value));
        }
    }

    public int getFeeId() { return getInt(FEE_ID, 0); }
    public void setFeeId(int feeId) { put(FEE_ID, feeId); }
    /**
     * setPrice(600) stores "600" and this returns 600; a price that was never set returns 0.
     */
    public int getPrice() { return getInt(PRICE, 0); }
    public void setPrice(int price) { put(PRICE, price); }
    public int getPayType() { return getInt(PAY_TYPE, 0); }
    public void setPayType(int payType) { put(PAY_TYPE, payType); }
    public String getRemark() { return values.get(REMARK); }
    public void setRemark(String remark) { put(REMARK, remark); }
    public String getPayExtra() { return values.get(EXTRA); }
    public void setPayExtra(String extra) { put(EXTRA, extra); }
    /**
     * The same value as getPayExtra, under the extra key.
     */
    public String getExtraInfo() { return getPayExtra(); }
    public String getReferer() { return values.get(TRADE_ID); }
    public void setReferer(String tradeId) { put(TRADE_ID, tradeId); }
    public String getHost() { return values.get(PRODUCT); }
    public void setHost(String productCode) { put(PRODUCT, productCode); }
    public void setUrl(String url) { put(URL, url); }
    public String getOrderCode() { return values.get(ORDER_CODE); }
    public void setOrderSource(int source) { put(SOURCE, source); }
    /**
     * Defaults to -1, so an order with no status reads as no answer.
     */
    public int getStatus() { return getInt(STATUS, -1); }
    public void setStatus(int status) { put(STATUS, status); }
    public void setCookie(String message) { put(MESSAGE, message); }

    @Override
    public String toString() {
        return values.toString();
    }
}
