/*
 * Requests region data over HTTP and keeps a city and a region in one lazily created shared
 * instance. requestIpCity posts an asynchronous request with no body. The callback parses the JSON
 * reply and overwrites both fields, which stay empty strings until a reply has been parsed.
 */
package ads.mediation.util;

import android.text.TextUtils;

import net.jalvovia.client.HttpClient.HttpCallback;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;

import org.json.JSONObject;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * 用来获取ip对应地域信息的管理器
 *
 */
public class IpCityManager {
    public static String TAG = "NetIpCityUtils";
    public String city = "";
    public String region = "";

    public static IpCityManager instance;

    public static IpCityManager getInstance() {
        if (instance == null) {
            instance = new IpCityManager();
        }
        return instance;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public void requestIpCity() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(HttpResponse resp) {
                if (!TextUtils.isEmpty(resp.getBodyText())) {
                    try {
                        JSONObject apiResp = new JSONObject(resp.getBodyText());
                        // A missing nested object throws and lands in the catch, so city and
                        // region keep their earlier values.
                        JSONObject apiRoot = apiResp.getJSONObject(StringDecoder2.ByteStringDecoder(new byte[]{}, 40));
                        city = apiRoot.optString(StringDecoder2.ByteStringDecoder(new byte[]{}, 250));
                        // region is read from the top-level object while city comes from the
                        // nested one, and optString gives an empty string when a key is absent.
                        region = apiResp.optString(StringDecoder.ByteStringDecoder(new byte[]{}, 59));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logErrorMessage(TAG, StringDecoder.ByteStringDecoder(new byte[]{}, 252) + e.getMessage());
                    }
                } else {
                    AppLog.logWarnMessage(TAG, StringDecoder.ByteStringDecoder(new byte[]{}, 119));
                }
            }
        };
        String url = StringDecoder.ByteStringDecoder(new byte[]{}, 191);
        HttpClientManager.getInstance().postAsync(url, null, callback, StringDecoder.ByteStringDecoder(new byte[]{}, 234));
    }
}
