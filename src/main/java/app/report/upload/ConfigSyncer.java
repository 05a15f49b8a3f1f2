/*
 * Keeps the rule list in ConfigCache up to date from one of three sources: a response body saved
 * earlier, a network request, or a string built locally by fetchRemoteConfig. A listener
 * registered with SdkBridge starts the work only when the report tag is non-empty and a stored
 * integer flag equals 1. It then prefers a stored body and falls back to retryFetch, which runs on
 * ExecutorHub. retryFetch sends the identifier payload from buildPayload up to three times and
 * hands a 200 response to saveResponse; if every attempt fails, it calls fetchRemoteConfig. Each
 * path passes its array to updateItems with the argument 2.
 */
package app.report.upload;

import android.text.TextUtils;

import app.cache.config.AnalyticsReporter;
import com.qsbrdd.DeviceInfo;

import app.cache.config.SdkBridge;
import app.campaign.rules.ConfigCache;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;

import ads.mediation.util.AppLog;
import ads.mediation.util.MmkvStore;
import ads.mediation.util.StringCodec;
import app.thread.pool.ExecutorHub;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSyncer {
    /**
     * Created lazily by getInstance; because the field is public, other code can also assign it
     * directly.
     */
    public static ConfigSyncer instance;

    public static ConfigSyncer getInstance() {
        if (instance == null) {
            instance = new ConfigSyncer();
        }
        return instance;
    }

    /**
     * Everything here, including getSharedInstance, sits inside the try, so a failure only prints
     * a stack trace and leaves no listener registered.
     */
    public void subscribePush() {
        try {
            SdkBridge bridge = SdkBridge.getSharedInstance();
            bridge.addReportListener(new SdkBridge.ReportListener() {
                @Override
                public void onReport(String tag, String message) {
                    // The default of 0 means reports are ignored until the flag has been stored as
                    // exactly 1.
                    int enabled = MmkvStore.getInt(StringDecoder.decodeBytes(new byte[]{}, 180), 0);
                    if (!TextUtils.isEmpty(tag) && enabled == 1) {
                        // The rebuilt message is only used for the debug log below.
                        message = StringDecoder2.decodeBytes(new byte[]{}, 149) + tag + StringDecoder.decodeBytes(new byte[]{}, 50) + message;
                        AppLog.logDebug(StringDecoder.decodeBytes(new byte[]{}, 246), message);
                        // The tag variable is reused as a storage key, and true is written under
                        // it before either load path runs.
                        tag = StringDecoder2.decodeBytes(new byte[]{}, 189);
                        MmkvStore.putBoolean(tag, true);
                        // A stored body takes precedence, so no network request is made while
                        // hasPendingConfig returns true.
                        if (ConfigSyncer.this.hasPendingConfig()) {
                            ConfigSyncer.this.loadStoredConfig();
                        } else {
                            ConfigSyncer.this.retryFetch();
                        }

                    }
                }
            });
            AppLog.logDebug(StringDecoder.decodeBytes(new byte[]{}, 56), StringDecoder.decodeBytes(new byte[]{}, 130));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on ExecutorHub so the blocking requests and the two-second sleeps stay off the caller's
     * thread.
     */
    public void retryFetch() {
        ExecutorHub.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final int MAX_RETRIES = 3;

                try {
                    // Retries the request up to MAX_RETRIES times, then falls back to fetchRemoteConfig.
                    int retry = MAX_RETRIES;
                    // Trace: retry starts at 3 and each non-200 response lowers it by one. After
                    // three failures and 6 seconds of sleep, retry is 0, so the loop calls
                    // fetchRemoteConfig once and returns.
                    while (true) {
                        if (retry > 0) {
                            AnalyticsReporter.reportSingle(StringDecoder2.decodeBytes(new byte[]{}, 191));
                            String payload = ConfigSyncer.this.buildPayload();
                            HttpResponse response = HttpClientManager.getInstance().getRaw(payload);
                            int statusCode = response.getStatusCode();
                            String text = response.getBodyText();
                            String tag = StringDecoder2.decodeBytes(new byte[]{}, 56);
                            text = StringDecoder.decodeBytes(new byte[]{}, 51) + payload + StringDecoder2.decodeBytes(new byte[]{}, 9) + statusCode + StringDecoder.decodeBytes(new byte[]{}, 66) + text;
                            AppLog.logDebug(tag, text);
                            // Only status 200 counts as success; any other code, including other
                            // 2xx values, uses up a retry.
                            if (statusCode == 200) {
                                AnalyticsReporter.reportSingle(StringDecoder.decodeBytes(new byte[]{}, 4));
                                ConfigSyncer.this.saveResponse(response);
                                return;
                            }

                            AnalyticsReporter.reportSingle(StringDecoder2.decodeBytes(new byte[]{}, 67));
                            --retry;
                            // An interrupt during this sleep throws, and the catch below ends the
                            // loop without reaching fetchRemoteConfig.
                            Thread.sleep(2000L);
                            continue;
                        }

                        ConfigSyncer.this.fetchRemoteConfig();
                        return;
                    }
                } catch (Throwable e) {
                    String message = StringDecoder.decodeBytes(new byte[]{}, 124) + e;
                    AppLog.logDebugTagged(StringDecoder.decodeBytes(new byte[]{}, 61), message);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Puts five device identifiers into a JSON object. The result is the encryptWithKey output
     * followed by the StringCodec encoding of that JSON, and retryFetch passes this single string
     * to getRaw.
     */
    public final String buildPayload() {
        String fallback = "";

        try {
            JSONObject json = new JSONObject();
            // The user id is read first but is added as the fourth entry.
            String userId = DeviceInfo.getStoredUserId();
            String key = StringDecoder.decodeBytes(new byte[]{}, 115);
            String value = DeviceInfo.getCurrentProcessName();
            json.put(key, value);
            String otherKey = StringDecoder2.decodeBytes(new byte[]{}, 101);
            String otherValue = DeviceInfo.getAndroidId();
            json.put(otherKey, otherValue);
            key = StringDecoder.decodeBytes(new byte[]{}, 227);
            value = DeviceInfo.getPrimaryDeviceId();
            json.put(key, value);
            key = StringDecoder.decodeBytes(new byte[]{}, 98);
            json.put(key, userId);
            otherKey = StringDecoder2.decodeBytes(new byte[]{}, 78);
            otherValue = DeviceInfo.getStoredOaid();
            json.put(otherKey, otherValue);
            key = StringDecoder.decodeBytes(new byte[]{}, 99);
            value = StringDecoder.decodeBytes(new byte[]{}, 214);
            // key is reused to hold the finished payload.
            key = DeviceInfo.encryptWithKey(key, value) + StringCodec.encodeString(json.toString());
            return key;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the empty string is returned, and retryFetch still sends it to
            // getRaw.
            return fallback;
        }
    }

    /**
     * Returns true for any non-empty stored string; it does not check that the string parses as
     * JSON.
     */
    public final boolean hasPendingConfig() {
        String stored = MmkvStore.getString(StringDecoder.decodeBytes(new byte[]{}, 139), "");
        if (!TextUtils.isEmpty(stored)) {
            String message = StringDecoder2.decodeBytes(new byte[]{}, 124) + stored;
            AppLog.logDebug(StringDecoder.decodeBytes(new byte[]{}, 119), message);
            return true;
        } else {
            return false;
        }
    }

    public final void loadStoredConfig() {
        try {
            String stored = MmkvStore.getString(StringDecoder2.decodeBytes(new byte[]{}, 238), "");
            String key = StringDecoder.decodeBytes(new byte[]{}, 153);
            String message = StringDecoder2.decodeBytes(new byte[]{}, 83);
            message = message + stored;
            AppLog.logDebug(key, message);
            // An empty or malformed stored string throws here and is caught, so ConfigCache is
            // left unchanged.
            JSONObject json = new JSONObject(stored);
            key = StringDecoder.decodeBytes(new byte[]{}, 240);
            // Presence is tested under one key while the array is read under another. optJSONArray
            // yields null when that entry is missing or is not an array, and the null is passed on
            // to updateItems.
            if (json.has(key)) {
                key = StringDecoder.decodeBytes(new byte[]{}, 198);
                JSONArray items = json.optJSONArray(key);
                ConfigCache.getInstance().updateItems(items, 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The body is saved and applied only if it contains the tested key. A 200 response without
     * that key changes nothing, yet retryFetch still returns without retrying.
     */
    public final void saveResponse(HttpResponse response) {
        try {
            String body = response.getBodyText();
            JSONObject json = new JSONObject(body);
            String key = StringDecoder2.decodeBytes(new byte[]{}, 194);
            if (json.has(key)) {
                AnalyticsReporter.reportSingle(StringDecoder.decodeBytes(new byte[]{}, 125));
                key = StringDecoder2.decodeBytes(new byte[]{}, 232);
                MmkvStore.putString(key, body);
                key = StringDecoder.decodeBytes(new byte[]{}, 144);
                JSONArray items = json.optJSONArray(key);
                ConfigCache.getInstance().updateItems(items, 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes no network call. It joins two decoded strings, passes them to encryptString with a
     * third string, and parses the result as JSON.
     */
    public final void fetchRemoteConfig() {
        String path = StringDecoder2.decodeBytes(new byte[]{}, 169);

        try {
            String text = StringDecoder2.decodeBytes(new byte[]{}, 255);
            String result = text + path;
            String body = StringDecoder.decodeBytes(new byte[]{}, 149);
            result = DeviceInfo.encryptString(result, body);
            text = StringDecoder.decodeBytes(new byte[]{}, 181);
            String message = StringDecoder2.decodeBytes(new byte[]{}, 74);
            message = message + result;
            AppLog.logDebug(text, message);
            // An empty result is only logged. A non-empty result that is not valid JSON throws in
            // the constructor below and is caught.
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                text = StringDecoder2.decodeBytes(new byte[]{}, 151);
                if (json.has(text)) {
                    text = StringDecoder.decodeBytes(new byte[]{}, 137);
                    JSONArray items = json.optJSONArray(text);
                    // Uses the same argument 2 as the other load paths, so rules from every source
                    // reach ConfigCache in the same way.
                    ConfigCache.getInstance().updateItems(items, 2);
                }
            } else {
                text = StringDecoder.decodeBytes(new byte[]{}, 143);
                message = StringDecoder.decodeBytes(new byte[]{}, 9);
                AppLog.logDebug(text, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
