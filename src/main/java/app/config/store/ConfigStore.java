/*
 * Keeps the app's runtime configuration as a process-wide singleton: two in-memory maps (params
 * and extras) mirrored to PrefsStore as JSON strings, plus scalar settings read straight from
 * preferences with built-in defaults. parseParams and updateExtras change the maps and then
 * persist them, while loadParams and loadExtras fill them back from preferences. fetchRemoteConfig
 * asynchronously fills channelId and remoteConfigUrl from a server reply. reportEvent turns string
 * parameters into typed values and forwards one or two events to EventReporter. The file also
 * includes a network check, device-identifier lookups, a stats-map builder and GZIP helpers.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qsbrdd.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import app.text.constants.ConstantStrings;
import app.device.info.EventReporter;
import app.device.state.Counter;
import net.jalvovia.client.HttpClient;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import ads.mediation.util.AppLog;
import app.core.lib.base.util.PrefsStore;
import ads.mediation.util.TimeSyncUtils;
import app.core.sdk.feature.config.EventQueue;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Every caller shares one instance through getInstance, so the maps and fields below are shared
 * state for the whole process.
 */
public class ConfigStore {
    /**
     * Created lazily on the first getInstance call; the method does not synchronize that creation.
     */
    public static ConfigStore instance;
    /**
     * Filled by parseParams and loadParams; values are whatever JSONObject.get returned, so nested
     * objects and numbers are kept as they are.
     */
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * Replaced as a whole by updateExtras and added to by loadExtras; stays empty until one of
     * them runs.
     */
    public HashMap<String, Object> extras = new HashMap<>();
    /**
     * Empty until a fetchRemoteConfig reply is parsed successfully.
     */
    public String channelId = "";
    public String remoteConfigUrl = "";

    /**
     * With no instance yet, a new one is created and kept; every later call returns that same
     * object.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Writes nothing when params is empty, so an earlier stored copy stays in place rather than
     * being replaced by "{}".
     */
    public void saveParams() {
        if (this.params != null && this.params.size() > 0) {
            JSONObject jsonObject = new JSONObject(this.params);
            PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 248), jsonObject.toString());
        }

    }

    /**
     * Read-add-write under the instance lock, so two callers on this instance cannot both read the
     * same old value; a missing key counts as 0, e.g. stored 3 plus increment 2 stores and returns
     * 5.
     */
    public synchronized int incrementInt(String key, int increment) {
        int currentValue = PrefsStore.getInt(key, 0);
        int newValue = currentValue + increment;
        PrefsStore.putInt(key, newValue);
        return newValue;
    }

    /**
     * As with saveParams, an empty map is not written, so clearing extras in memory does not clear
     * the stored copy.
     */
    public void saveExtras() {
        if (this.extras != null && this.extras.size() > 0) {
            JSONObject jsonObject = new JSONObject(this.extras);
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 202), jsonObject.toString());
        }
    }

    public void saveInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }

    public boolean isFlagEnabled() {
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 31), false);
    }

    /**
     * Stores wall-clock milliseconds in the shared Counter, not the server-synced time used by
     * buildStatsMap.
     */
    public void markStartTime() {
        Counter.getInstance().startTimeMs = System.currentTimeMillis();
    }

    /**
     * Maps a known event name to an end-node suffix; events with no suffix are reported once under
     * their own name, and the rest get a composite name built from parameter values.
     */
    public void reportEvent(String eventName, HashMap<String, String> params) {
        String endNodeName = "";
        HashMap<String, Object> eventParams = new HashMap<>();

        // Maps the event name to its end-node suffix
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 37))) {
            endNodeName = StringDecoder.decode(new byte[]{}, 141);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 90))) {
            endNodeName = StringDecoder.decode(new byte[]{}, 138);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 113))) {
            endNodeName = StringDecoder2.decode(new byte[]{}, 138);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 51))) {
            endNodeName = StringDecoder.decode(new byte[]{}, 79);
        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 3))) {
            endNodeName = StringDecoder2.decode(new byte[]{}, 150);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 53))) {
            endNodeName = StringDecoder.decode(new byte[]{}, 189);
        }

        // Copies params into eventParams, dropping one decoded key and converting some values to
        // numbers.
        Iterator<String> iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            // That key is left out of the reported parameters completely.
            if (StringDecoder.decode(new byte[]{}, 110).equals(key)) {
                continue;
            }

            String value = params.get(key);
            // A value whose key contains the decoded marker is sent as an Integer when it parses,
            // e.g. "7" becomes 7, while "abc" or "3.5" fails Integer.valueOf and is sent unchanged
            // as a string; empty values are never parsed.
            if (key.contains(StringDecoder2.decode(new byte[]{}, 48)) && !TextUtils.isEmpty(value)) {
                try {
                    eventParams.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventParams.put(key, value);
                }
            } else {
                eventParams.put(key, value);
            }
        }

        // No mapping matched, so the event goes out once with only the converted parameters.
        if (endNodeName.length() <= 0) {
            EventReporter.getInstance().report(eventName, eventParams);
        } else {
            // Only these three event names also send an extra event whose name joins a prefix, a
            // parameter value and the suffix.
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 210)) ||
                    eventName.equals(StringDecoder.decode(new byte[]{}, 17)) ||
                    eventName.equals(StringDecoder2.decode(new byte[]{}, 191))) {
                // params.get may return null here, and string concatenation then puts the text
                // "null" into the event name.
                EventReporter.getInstance().report(StringDecoder2.decode(new byte[]{}, 100) +
                        params.get(StringDecoder.decode(new byte[]{}, 59)) +
                        StringDecoder.decode(new byte[]{}, 102) + endNodeName, eventParams);
            }

            String uri = params.get(StringDecoder.decode(new byte[]{}, 144));
            String adUri = uri;
            // When the suffix contains the decoded marker, a fixed decoded value replaces the uri
            // taken from params in the composite name.
            if (endNodeName.contains(StringDecoder.decode(new byte[]{}, 105))) {
                adUri = StringDecoder.decode(new byte[]{}, 241);
            }

            // Composite name is prefix + parameter value + separator + uri (or its replacement) +
            // separator + suffix, and it is reported for every mapped event.
            String finalEventName = StringDecoder.decode(new byte[]{}, 69) +
                    params.get(StringDecoder2.decode(new byte[]{}, 50)) +
                    StringDecoder2.decode(new byte[]{}, 195) + adUri +
                    StringDecoder2.decode(new byte[]{}, 132) + endNodeName;
            EventReporter.getInstance().report(finalEventName, eventParams);
        }

    }

    public String getCachedString() {
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 224), "");
    }

    /**
     * Replaces the whole extras map instead of merging into it; a null or empty argument changes
     * nothing in memory or in storage.
     */
    public void updateExtras(Map<String, Object> extras) {
        try {
            if (extras != null && extras.size() > 0) {
                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 117) + extras);
                if (this.extras != null) {
                    this.extras.clear();
                    this.extras.putAll(extras);
                    // Persists straight away, so the stored copy matches the replaced map.
                    saveExtras();
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
            AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 21) + thr);
        }

    }

    /**
     * Falls back to ConstantStrings.decodedText when no id is stored or the stored one is empty.
     */
    public String getUid() {
        String uid = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 207), "");
        if (TextUtils.isEmpty(uid)) {
            uid = ConstantStrings.decodedText;
        }

        return uid;
    }

    /**
     * Returns a stored id if there is one; otherwise asks UMConfigure and stores a non-empty
     * answer for later calls.
     */
    public String getZid(Context context) {
        String zid = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 254), "");

        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(zid)) {
                    // Nothing is stored when the SDK also has no id, so the next call asks it
                    // again.
                    return "";
                }

                PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 168), zid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return zid;
    }

    /**
     * A stored key wins; otherwise the key is worked out through DeviceInfo on every call, and
     * that result is not stored.
     */
    public String getAppKey() {
        String appKey = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 159), "");
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        return DeviceInfo.encryptWithKey(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 141));
    }

    /**
     * Defaults to 30 when no value is stored.
     */
    public int getTimeoutSeconds() {
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 72), 30);
    }

    /**
     * Builds the stats entries from server-synced time, with elapsed seconds capped at 40.
     */
    public HashMap<String, Object> buildStatsMap(String eventType, int elapsedSeconds) {
        HashMap<String, Object> hashMap = new HashMap<>();
        long currentTime = TimeSyncUtils.getInstance().getCurrentDate().getTime();

        // The millisecond difference is cast to int before the check, and any negative result,
        // such as a last-active time ahead of now, is clamped to 0.
        int duration = (int) (currentTime - EventReporter.getInstance().lastActiveTime);
        if (duration < 0) {
            duration = 0;
        }

        hashMap.put(StringDecoder2.decode(new byte[]{}, 199), duration);

        // A zero argument means the caller wants the elapsed time measured from EventQueue's start
        // time.
        if (elapsedSeconds == 0) {
            // The cast to int happens before dividing by 1000, so 45,500 ms becomes 45 seconds.
            elapsedSeconds = (int) (TimeSyncUtils.getInstance().getCurrentDate().getTime() - EventQueue.getStartTime()) / 1000;
        }

        // Above 40, e.g. 45, both count entries are fixed at 40 and a marker entry is added; at 40
        // or below, e.g. 12, both entries under other keys get 12.
        if (elapsedSeconds > 40) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 102), 40);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 120), 40);
            hashMap.put(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 232));
        } else {
            hashMap.put(StringDecoder.decode(new byte[]{}, 47), elapsedSeconds);
            hashMap.put(StringDecoder.decode(new byte[]{}, 57), elapsedSeconds);
        }

        return hashMap;
    }

    /**
     * Sends the request and returns at once; channelId and remoteConfigUrl change only later, when
     * the callback parses a reply.
     */
    public void fetchRemoteConfig() {
        StringDecoder.decode(new byte[]{}, 94);
        String remoteConfig = StringDecoder.decode(new byte[]{}, 157);
        HttpClientManager.getInstance().postAsync(remoteConfig, null, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // An empty body is only logged, and the earlier field values stay.
                if (!TextUtils.isEmpty(response.getBodyText())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBodyText());
                        // getJSONObject throws when the nested object is missing, so neither field
                        // is updated and the catch below logs the error.
                        JSONObject product = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 42));
                        // optString gives "" for a missing key, so a reply without it clears a
                        // previously set channelId.
                        channelId = product.optString(StringDecoder.decode(new byte[]{}, 153));
                        remoteConfigUrl = jsonObject.optString(StringDecoder.decode(new byte[]{}, 248));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 217) + e.getMessage());
                    }
                } else {
                    AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 186));
                }

            }
        }, StringDecoder2.decode(new byte[]{}, 24));
    }

    /**
     * Defaults to 1 when no value is stored.
     */
    public int getRetryCount() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 124), 1);
    }

    /**
     * Merges the JSON keys into params, so a key that already exists is overwritten and other keys
     * are kept.
     */
    public void parseParams(String jsonString) {
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 37) + jsonString);

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.params.put(key, value);
                    AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 93) + key + StringDecoder2.decode(new byte[]{}, 80) + value);
                }
            }

            // Also runs when jsonString is empty, saving params as they already are; it is skipped
            // when parsing throws.
            this.saveParams();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 130) + e);
        }

    }

    /**
     * Defaults to 60 when no value is stored.
     */
    public int getIntervalSeconds() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 158), 60);
    }

    /**
     * Adds stored keys to params without clearing it first, so values already in memory under the
     * same key are replaced.
     */
    public void loadParams() {
        try {
            String paramsStr = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 110), "");
            if (!TextUtils.isEmpty(paramsStr)) {
                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 89) + paramsStr);
                JSONObject jsonObject = new JSONObject(paramsStr);
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.params.put(key, value);
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 214) + thr);
        }

    }

    /**
     * Same merge-without-clear as loadParams, but into extras; unreadable JSON is logged and
     * leaves extras partly filled or unchanged.
     */
    public void loadExtras() {
        try {
            String extrasStr = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 241), "");
            if (!TextUtils.isEmpty(extrasStr)) {
                AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 198) + extrasStr);
                JSONObject jsonObject = new JSONObject(extrasStr);
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    this.extras.put(key, value);
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 247) + thr);
        }

    }

    /**
     * Starts from true, so an exception while querying keeps the answer true, while a missing
     * ConnectivityManager gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = true;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 93));
            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one reported as unavailable, gives false.
            networkAvailable = networkInfo != null && networkInfo.isAvailable();
        } catch (Throwable thr) {
            thr.printStackTrace();
            AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 186) + thr);
        }

        return networkAvailable;
    }

    /**
     * Encodes with the platform default charset; an IOException leaves the method returning null.
     */
    public byte[] compress(String str) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.getBytes().length);
        GZIPOutputStream gzip = null;
        byte[] compressed = null;

        try {
            gzip = new GZIPOutputStream(baos);
            gzip.write(str.getBytes());
            // The GZIP trailer is written only on close, so toByteArray must come after it to
            // return a complete stream.
            gzip.close();
            compressed = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressed;
    }

    /**
     * Inflates a GZIP byte array in 1024-byte chunks until read returns -1; if reading fails
     * before toByteArray, the result is null.
     */
    public static byte[] decompress(byte[] compressed) {
        byte[] decompressed = null;
        ByteArrayInputStream bis = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream bos = null;

        try {
            bis = new ByteArrayInputStream(compressed);
            gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            bos = new ByteArrayOutputStream();

            int num;
            while((num = gzip.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, num);
            }

            decompressed = bos.toByteArray();
            bos.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                // The error is logged, then the streams are closed below and whatever decompressed
                // holds is returned.
                AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 94) + e);
            } catch (Throwable logError) {
                // Runs only when logging itself throws: streams are closed and that logging error
                // is thrown again.
                try {
                    if (bos != null) {
                        bos.close();
                    }

                    if (gzip != null) {
                        gzip.close();
                    }

                    if (bis != null) {
                        bis.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 84) + closeError);
                }
                throw logError;
            }

            try {
                if (bos != null) {
                    bos.close();
                }

                if (gzip != null) {
                    gzip.close();
                }

                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 62) + closeError);
            }

            return decompressed;
        }

        // On success the streams are closed in reverse order of creation; a close failure is
        // logged and does not change the result.
        try {
            bos.close();
            gzip.close();
            bis.close();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 11) + e);
        }

        return decompressed;
    }
}
