/*
 * Holds one native ad's parameters and turns them into a JSON string. The constructor fills key,
 * id, data and extra, setDetails fills package, URL, title and type, and toJson writes all eight.
 * Calling toJson before setDetails writes adType 0 and leaves out the null string fields, because
 * Android's JSONObject.put drops a mapping whose value is null.
 */
package ad.container;

import StringHelper.text.codec.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 嵌入式广告参数
 */
public class NativeAdInfo {

    public int adType;
    public String adPackage;
    public String appUrl;
    public String appTitle;
    public String adKey;
    // 原生广告id
    public String adId;
    public String adData;
    // 广告上的附加数据
    public String adExtra;

    public NativeAdInfo(String adKey, String adId, String adData,
                        String adExtra) {
        this.adKey = adKey;
        this.adId = adId;
        this.adData = adData;
        this.adExtra = adExtra;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Overwrites all four detail fields together, so passing null for any of them clears a value
     * set earlier.
     */
    public void setDetails(String pkg, String url, String appName, int type) {
        this.adPackage = pkg;
        this.appUrl = url;
        this.appTitle = appName;
        this.adType = type;
    }

    public String toJson() {
        JSONObject js = new JSONObject();
        try {
            // Each JSON name comes from a StringUtil decoder call, so anything reading this JSON
            // has to use the same decoded names.
            js.put(StringUtil.Keys.StringDecoder.decode(new byte[]{}, 61), adType);
            js.put(StringUtil.Keys.StringDecoder.decode(new byte[]{}, 177), adPackage);
            js.put(StringUtil.Keys.StringDecoder.decode(new byte[]{}, 134), appUrl);
            js.put(StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 82), appTitle);
            js.put(StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 132), adKey);
            js.put(StringUtil.Keys.StringDecoder.decode(new byte[]{}, 47), adId);
            js.put(StringUtil.Keys.StringDecoder.decode(new byte[]{}, 98), adData);
            js.put(StringUtil.Keys.StringDecoder2.decode(new byte[]{}, 89), adExtra);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any put failure yields an empty string rather than partial JSON, so callers get ""
            // for every failure.
            return "";
        }
        return js.toString();
    }

}
