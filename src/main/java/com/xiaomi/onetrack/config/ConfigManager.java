/*
 * Keeps a map from event type number to interval, parsed lazily from a JSON string in PrefsStore,
 * with three built-in defaults as a fallback. It also refreshes that JSON from a server. start()
 * runs a ConfigFetchTask on TaskExecutor; refreshConfig() requests only when isConfigExpired()
 * says so, and forceRefresh() skips that check. requestConfig() posts device and app fields to the
 * current ConfigStore URL and passes the reply to saveConfig(), which stores the result object,
 * its version and a new expiry time.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ConfigGate;
import com.xiaomi.onetrack.util.ConfigStore;
import app.intent.launch.TaskExecutor;
import com.xiaomi.onetrack.network.HttpRequester;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.core.AppContext;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * 172,800,000 ms is 48 hours; an expiry further ahead than this counts as expired.
     */
    private static final long maxConfigAgeMillis = 172800000;
    /**
     * Once it holds any entry, getConfigMap() returns it without rereading prefs, so a later
     * saveConfig() does not change it for the rest of the process.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap<>();
    private static final String constantStringB = StringDecoder2.decode(new byte[]{}, 187);
    public static final String constantStringA = StringDecoder2.decode(new byte[]{}, 83);
    private static final String constantStringC = StringDecoder2.decode(new byte[]{}, 90);
    private static final String constantStringD = StringDecoder2.decode(new byte[]{}, 115);
    private static final String constantStringE = StringDecoder2.decode(new byte[]{}, 151);

    public static void start() {
        TaskExecutor.executor.execute(new ConfigFetchTask());
    }

    public static void refreshConfig() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.log(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 214));
        }
    }

    public static Map<Integer, Integer> getConfigMap() {
        try {
            if (!intervalMap.isEmpty()) {
                return intervalMap;
            }
            String configStr = PrefsStore.getConfigJson();
            if (!TextUtils.isEmpty(configStr)) {
                JSONArray array = new JSONObject(configStr).optJSONArray(StringDecoder2.decode(new byte[]{}, 145));
                // If the array key is absent, optJSONArray returns null and the resulting
                // exception is caught below, leaving the map empty.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    int event = entry.optInt(StringDecoder2.decode(new byte[]{}, 139));
                    int interval = entry.optInt(StringDecoder2.decode(new byte[]{}, 106));
                    // Entries with a zero, negative or missing type or interval are left out.
                    if (event > 0 && interval > 0) {
                        intervalMap.put(event, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 14) + e.toString());
        }
        // The defaults are built fresh and not stored in intervalMap, so the next call tries the
        // prefs again.
        return intervalMap.isEmpty() ? defaultConfig() : intervalMap;
    }

    public static void forceRefresh() {
        requestConfig();
    }

    /**
     * 判断配置是否过期
     */
    private static boolean isConfigExpired() {
        // 当前没有网络，不需要请求接口
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.logWarn(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 246));
            // With no network it reports not expired, so refreshConfig() makes no request.
            return false;
        }
        String configStr = PrefsStore.getConfigJson();
        //第一次配置为空，直接请求接口
        if (TextUtils.isEmpty(configStr)) {
            return true;
        }

        long expireTime = PrefsStore.getConfigExpireTime();
        // Example: now 1,000,000 and expiry 200,000,000 gives a gap of 199,000,000, above 48
        // hours, so it is expired; an expiry already in the past is expired too.
        if ((expireTime < System.currentTimeMillis()) || (expireTime - System.currentTimeMillis()) > maxConfigAgeMillis) {
            return true;
        }
        return false;
    }

    private static void requestConfig() {
        // When the gate blocks, it returns before any request, leaving the stored config and
        // expiry as they were.
        if (ConfigGate.isBlocked(StringDecoder.decode(new byte[]{}, 191))) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        try {
            Context context = AppContext.getContext();
            String oaid = OaidManager.getInstance().getOaid(context);
            data.put(StringDecoder2.decode(new byte[]{}, 249), oaid);
            data.put(StringDecoder.decode(new byte[]{}, 152), ConfigGate.getDeviceModel());
            data.put(StringDecoder2.decode(new byte[]{}, 185), ConfigGate.getRegion());
            data.put(StringDecoder.decode(new byte[]{}, 221), ConfigGate.isMiui() ? StringDecoder.decode(new byte[]{}, 204) : StringDecoder.decode(new byte[]{}, 136));
            data.put(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 236));
            data.put(StringDecoder.decode(new byte[]{}, 103), AppContext.getAppVersion());
            data.put(StringDecoder.decode(new byte[]{}, 140), ConfigGate.getAndroidVersion());
            data.put(StringDecoder.decode(new byte[]{}, 161), DeviceUtil.getDeviceId());
            data.put(StringDecoder2.decode(new byte[]{}, 54), ConfigGate.getLanguage());
            data.put(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 157));

            // The URL comes from ConfigStore's current key rather than a fixed address.
            String baseConfigUrl = ConfigStore.getInstance().getCurrentKey();

            String response = HttpRequester.post(baseConfigUrl, data, true);

            Logger2.log(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 226) + baseConfigUrl + StringDecoder2.decode(new byte[]{}, 156) + response);
            // saveConfig() ignores an empty response, so a failed or blank reply keeps the old
            // expiry.
            saveConfig(response);
        } catch (IOException e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 161) + e.toString());
        }
    }

    /**
     * Defaults: type 1 maps to 1000, type 2 to 15000 and type 3 to 900000.
     */
    private static HashMap<Integer, Integer> defaultConfig() {
        HashMap<Integer, Integer> defalutConfigMap = new HashMap<Integer, Integer>();
        defalutConfigMap.put(1, 1000);
        defalutConfigMap.put(2, 15000);
        defalutConfigMap.put(3, 900000);
        return defalutConfigMap;
    }

    private static void saveConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt(StringDecoder2.decode(new byte[]{}, 17));
            // Any other code leaves the prefs and expiry unchanged, so the next refreshConfig()
            // still sees the old expiry.
            if (code == 0) {
                String version = object.optString(StringDecoder2.decode(new byte[]{}, 53));
                JSONObject result = object.optJSONObject(StringDecoder2.decode(new byte[]{}, 209));
                if (result != null) {
                    JSONObject cache = result.optJSONObject(StringDecoder2.decode(new byte[]{}, 88));
                    if (cache != null) {
                        // The nested cache object goes to ConfigStore before the whole result is
                        // written to prefs.
                        ConfigStore.getInstance().updateConfig(cache);
                    }
                    PrefsStore.setConfigJson(result.toString());
                    PrefsStore.setConfigVersion(version);
                }

                //配置过期时间：24小时加一个随机时间
                long expireTime = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
                // Set whenever code is 0, even if result was missing. Example: a random draw of
                // 43,200,000 puts the expiry 36 hours ahead; the largest draw stays under 48
                // hours, so isConfigExpired() accepts it.
                PrefsStore.setConfigExpireTime(expireTime);
            }
        } catch (JSONException e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 150) + e.toString());
        }
    }
}
