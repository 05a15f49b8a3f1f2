/*
 * Collects keys from a locally stored list and from a fetched, encrypted payload, and keeps them
 * in the static keyValues map. loadConfig first restores the stored list and then calls
 * fetchConfig. fetchConfig posts a request whose URL carries the process name, the cached device
 * id and the Android id. In the callback, one response field is decrypted with the key from
 * getConfigValue, saved to the store and passed to importKeys, which reuses storeKeys. All state
 * lives in two public static fields shared by every caller.
 */
package app.ads.view;

import android.text.TextUtils;

import com.qsbrdd.DeviceInfo;
import com.xiaomi.onetrack.config2.AesHelper;

import ads.mediation.util.AppLog;
import ads.mediation.util.MmkvStore;
import ads.mediation.util.RemoteConfig;

import app.cache.config.SdkBridge;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import net.jalvovia.client.HttpClient;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * Decryption key read by getConfigValue inside the response callback, so it must hold the
     * right key by the time a response is handled.
     */
    public static String configValue = "";
    /**
     * Keys gathered by storeKeys, each mapped to an empty string. A repeated key overwrites
     * itself, so the map acts as a set.
     */
    public static HashMap<String, String> keyValues = new HashMap<>();

    public static String getConfigValue() {
        return configValue;
    }

    public static void loadConfig() {
        String storedKeys = MmkvStore.getString(ByteStringDecoder.decode(new byte[]{}, 139), "");
        if (!TextUtils.isEmpty(storedKeys)) {
            try {
                // Any exception while restoring the stored keys is swallowed, so the remote fetch
                // still runs.
                storeKeys(storedKeys);
            } catch (Exception e) {
            }
        }
        String deviceId = DeviceInfo.getCachedDeviceId();
        String requestParams = deviceId + ByteStringDecoder.decode(new byte[]{}, 227);
        fetchConfig(requestParams);
    }

    public static void storeKeys(String keysJson) {
        if (!TextUtils.isEmpty(keysJson)) {
            // String.split treats the separator as a regular expression. For example, three
            // separated keys give three entries, an empty piece between two separators becomes an
            // empty-string key, and trailing empty pieces are dropped.
            String[] keyArray = keysJson.split(StringDecoder2.decode(new byte[]{77}, 97));
            if (keyArray != null && keyArray.length > 0) {
                for (String key : keyArray) {
                    keyValues.put(key, "");
                }
            }
        }
    }

    public static void fetchConfig(String value) {
        String baseUrl = ByteStringDecoder.decode(new byte[]{}, 189);
        String endpoint = StringDecoder2.decode(new byte[]{}, 54);
        // The URL comes from the shared context plus a base and an endpoint. The query is added
        // after a separator.
        String url = RemoteConfig.buildRequestUrl(SdkBridge.getSharedInstance().getContext(), false, baseUrl, endpoint);
        
        String query = StringDecoder2.decode(new byte[]{}, 26) + DeviceInfo.getCurrentProcessName() + 
            ByteStringDecoder.decode(new byte[]{}, 158) + DeviceInfo.getCachedDeviceId() + 
            StringDecoder2.decode(new byte[]{}, 210) + DeviceInfo.getAndroidId() + 
            ByteStringDecoder.decode(new byte[]{}, 237);
        String separator = StringDecoder2.decode(new byte[]{}, 185);
        String requestUrl = url + separator + query;
        
        // Every parameter travels in the URL, and the request body passed here is null.
        HttpClientManager.getInstance().postAsync(requestUrl, null, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                // A response with a null body is ignored.
                if (null != httpResponse.getBodyText()) {
                    try {
                        String body = httpResponse.getBodyText();
                        // Parsing, decryption, saving and importing share one try block, so a
                        // failure at any step skips the later steps and only prints the stack
                        // trace. For example, a body that is not JSON saves nothing.
                        JSONObject json = new JSONObject(body);
                        String encryptedData = json.optString(StringDecoder2.decode(new byte[]{}, 145));
                        String configTag = StringDecoder2.decode(new byte[]{}, 180);
                        String debugMessage = StringDecoder2.decode(new byte[]{}, 96) + encryptedData;
                        AppLog.logDebug(configTag, debugMessage);
                        String decryptedData = AesHelper.decryptFromBase64(encryptedData, getConfigValue());
                        // The decrypted text is both persisted and then parsed as a key list by
                        // importKeys.
                        MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 224), decryptedData);
                        String decryptTag = ByteStringDecoder.decode(new byte[]{}, 167);
                        String decryptMessage = StringDecoder2.decode(new byte[]{}, 105) + decryptedData;
                        AppLog.logDebug(decryptTag, decryptMessage);
                        importKeys(decryptedData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "");
    }

    /**
     * Flattens the top-level fields of a JSON object into a string map, using getString to turn
     * non-string values into text. Null or empty input, or input that fails to parse as an object,
     * returns an empty map.
     */
    public static HashMap<String, String> parseJsonToMap(String jsonString) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray names = jsonObject.names();
                // names() is null for an empty object
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        map.put(names.getString(i), jsonObject.getString(names.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Adds the fetched keys on top of the ones already stored, without clearing earlier entries.
     */
    public static void importKeys(String data) {
        storeKeys(data);
    }
}
