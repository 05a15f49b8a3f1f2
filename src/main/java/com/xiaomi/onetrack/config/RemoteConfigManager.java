/*
 * Pulls per-event configuration from a remote endpoint and writes it into the local cache held by
 * ConfigManager2. fetchConfig checks the cached record's expiry, then requestConfigs sends the
 * device and app parameters plus a JSON list of events, and parseResponse reads the reply. A
 * success code marks the events as throttled for 30 minutes, and each returned item is sent by
 * sample rate and type to one of three save paths. Requested events with no returned item get a
 * default record. State shared across threads is static: a single-request flag, a per-event
 * throttle map, and one Handler on the main looper.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpRequester;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigGate;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import app.intent.launch.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取远端事件配置并写入本地缓存
 */
public class RemoteConfigManager {

    /**
     * Type codes read from each config item; an item with no type field reads as 0 through optInt,
     * so it is handled as TYPE_DEFAULT.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ENABLED = 1;
    private static final int TYPE_DISABLED = 2;

    // 采样率上限
    private static final int MAX_SAMPLE_RATE = 100;

    /**
     * 172,800,000 ms; a cached timestamp more than this far in the future counts as expired, so a
     * clock moved backwards cannot keep a record alive forever.
     */
    private static final long EXPIRE_MS = 1000 * 60 * 60 * 48; // 配置过期时间，2天

    /**
     * 1,800,000 ms; after a successful reply, an event's throttle entry is set to now plus this
     * value.
     */
    private static final long THROTTLE_MS = 1000 * 60 * 30; // 限流时间，30分钟

    /**
     * Compared with optInt of the reply's code field, which also yields 0 when the field is
     * missing, so such a reply is treated as successful.
     */
    private static final int STATUS_OK = 0; // 请求返回的合法状态码

    /**
     * Set by compareAndSet in requestConfigs and cleared in its finally block, so at most one
     * request runs at a time.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false); // 是否已经在请求远端配置接口的状态
    /**
     * Maps an event name to the time until which it counts as throttled; written only by
     * markThrottled.
     */
    private static ConcurrentHashMap<String, Long> throttleUntil = new ConcurrentHashMap<>();
    /**
     * The only instance, bound to the main looper; its constructor is private.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    /**
     * Exposed as a raw map through getCheckedMap; no method shown here reads or writes it.
     */
    private static ConcurrentHashMap<String, Boolean> checkedMap = new ConcurrentHashMap<>();

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 95);
    public static final String KEY_EVENT_NAME = StringDecoder.decode(new byte[]{}, 22);
    public static final String KEY_SAMPLE_RATE = StringDecoder2.decode(new byte[]{}, 238);
    public static final String KEY_TYPE = StringDecoder.decode(new byte[]{}, 94);
    public static final String KEY_CONTENT = StringDecoder.decode(new byte[]{}, 101);
    public static final String KEY_WHITE_LIST = StringDecoder2.decode(new byte[]{}, 251);
    public static final String KEY_BLACK_LIST = StringDecoder.decode(new byte[]{}, 161);
    public static final String KEY_EVENTS = StringDecoder.decode(new byte[]{}, 95);

    private static final String KEY_CODE = StringDecoder2.decode(new byte[]{}, 64);
    private static final String KEY_DATA = StringDecoder2.decode(new byte[]{}, 173);
    private static final String KEY_CONFIG = StringDecoder2.decode(new byte[]{}, 106);
    public static final String KEY_VERSION = StringDecoder2.decode(new byte[]{}, 54);
    private static final String KEY_FIELD = StringDecoder2.decode(new byte[]{}, 105);
    private static final String KEY_VALUE = StringDecoder2.decode(new byte[]{}, 79);
    private static final String KEY_MODE = StringDecoder.decode(new byte[]{}, 83);
    private static final String KEY_STATUS = StringDecoder.decode(new byte[]{}, 231);

    public static ConcurrentHashMap getCheckedMap() {
        return checkedMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * 判断该事件是否已过限流时间。
     */
    public static boolean shouldRequest(String eventName) {
        // Returns true when the event is not inside its throttle window, i.e. a request may go
        // ahead.
        return isThrottled(eventName);
    }

    /**
     * 配置不存在、已过期或过期时间超出 2 天时返回 true；网络不可用时返回 false.
     */
    private static boolean isConfigExpired(String eventName) {
        // When offline this reports "not expired", so fetchConfig makes no request rather than one
        // that would fail.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 94));
            return false;
        }

        CacheRecord cacheRecord = ConfigManager2.getInstance().getEntry(eventName);
        if (cacheRecord == null) {
            return true;
        }
        // Cached timestamps are written as now plus one to two days. For example, a record saved
        // at T with T+30h stays valid until T+30h, unless the clock later reads more than 48h
        // before it.
        long configExpiredTime = cacheRecord.timestamp;
        return configExpiredTime < System.currentTimeMillis()
                || configExpiredTime - System.currentTimeMillis() > EXPIRE_MS;
    }

    /**
     * 30 分钟内成功请求过的事件不再重新请求远端配置
     */
    private static boolean isThrottled(String eventName) {
        // True when there is no entry, the entry has passed, or it lies more than 30 minutes
        // ahead. The last case covers a clock moved back, e.g. an entry for T+30min seen at T-1h
        // is 90 minutes ahead, so it passes.
        Long ts = throttleUntil.get(eventName);
        return ts == null
                || ts - System.currentTimeMillis() < 0
                || ts - System.currentTimeMillis() > THROTTLE_MS; // 30分钟内不再尝试拉取远端配置
    }

    /**
     * 请求远端事件配置的统一入口
     */
    public static void fetchConfigs(List<String> eventList) {
        // Unlike fetchConfig, this skips the expiry check and requests every listed event. The
        // caller's list may later be modified by retryRemaining.
        requestConfigs(eventList);
    }

    /**
     * 请求某个远端事件配置的统一入口
     */
    public static void fetchConfig(String eventName) {
        // Wraps the single name in a mutable ArrayList, which lets retryRemaining remove names
        // from it without failing.
        if (isConfigExpired(eventName)) {
            ArrayList<String> tmpList = new ArrayList<>();
            tmpList.add(eventName);
            requestConfigs(tmpList);
        } else {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 142));
        }
    }

    /**
     * @param eventList 需要配置的事件名称
     * @return 构建请求参数
     */
    private static String buildRequestJson(List<String> eventList) {
        JSONArray data = new JSONArray();
        try {
            // Each element pairs the event name with ConfigManager2's text for that name. An
            // exception stops the loop and returns the elements built so far; an empty list gives
            // "[]".
            for (int i = 0; i < eventList.size(); i++) {
                JSONObject item = new JSONObject();
                String key = eventList.get(i);
                item.put(StringDecoder.decode(new byte[]{}, 110), key);
                item.put(StringDecoder2.decode(new byte[]{}, 58), ConfigManager2.getInstance().getText(key));
                data.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 调用远端一方配置协议拉取配置
     */
    public static void fetchConfigAsync(String eventName) {
        // Runs FetchTask on the shared executor rather than on the calling thread.
        TaskExecutor.executor.execute(new FetchTask(eventName));
    }

    /**
     * @param dcmResponse 远端一方协议请求结果
     */
    public static void parseResponse(String dcmResponse, List<String> eventNames) {
        // A null or empty reply leaves throttling and the cache untouched, so the events can be
        // requested again at once.
        if (TextUtils.isEmpty(dcmResponse)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dcmResponse);
            int code = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 231));
            if (code == STATUS_OK) {
                // Throttling is recorded before the data is read. If the data object is missing,
                // optJSONObject gives null and the next line throws, so the events stay throttled
                // with nothing cached; the exception is only logged.
                markThrottled(eventNames);
                JSONObject data = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 193));
                JSONArray configArray = data.optJSONArray(StringDecoder.decode(new byte[]{}, 203));
                parseConfigArray(configArray, eventNames);
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 137),
                    StringDecoder.decode(new byte[]{}, 104) + e.toString());
        }
    }

    private static void markThrottled(List<String> eventNames) {
        // Null or empty input is ignored; each name otherwise gets now plus 30 minutes, replacing
        // any earlier entry.
        if (eventNames == null || eventNames.size() == 0) {
            return;
        }
        for (int i = 0; i < eventNames.size(); i++) {
            throttleUntil.put(eventNames.get(i), System.currentTimeMillis() + THROTTLE_MS);
        }
    }

    /**
     * 向远端请求指定事件的配置，同一时间只允许一个请求.
     */
    private static void requestConfigs(List<String> eventNames) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 134) + eventNames.toString());
        // When ConfigGate blocks this check, the call returns before any state changes.
        if (ConfigGate.isBlocked(StringDecoder.decode(new byte[]{}, 222))) {
            return;
        }
        // A call made while another request is running returns without requesting or queuing its
        // events.
        if (requesting.compareAndSet(false, true)) {
            // 构建请求url和协议参数
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();                 // 统一通过 AppContext 获取 Context
                params.put(StringDecoder2.decode(new byte[]{}, 62), OaidManager.getInstance().getOaid(context));
                params.put(StringDecoder.decode(new byte[]{}, 232), ConfigGate.getRegion());
                params.put(StringDecoder.decode(new byte[]{}, 27), ConfigGate.getModel());
                // This parameter takes one of two fixed values, chosen by
                // ConfigGate.isInternational().
                params.put(StringDecoder.decode(new byte[]{}, 13), (ConfigGate.isInternational() ? StringDecoder2.decode(new byte[]{}, 14) : StringDecoder.decode(new byte[]{}, 204)));
                params.put(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 254));
                params.put(StringDecoder2.decode(new byte[]{}, 249), AppContext.getAppId());
                params.put(StringDecoder2.decode(new byte[]{}, 113), ConfigGate.getVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 204), DeviceUtil.getDeviceId());
                params.put(StringDecoder2.decode(new byte[]{}, 131), ConfigGate.getBuildVersion());
                
                // 请求配置
                String eventConfigText = buildRequestJson(eventNames);
                // The events payload is the JSON array text from buildRequestJson, sent as one
                // form value.
                params.put(StringDecoder.decode(new byte[]{}, 95), eventConfigText);
                params.put(StringDecoder2.decode(new byte[]{}, 70), AppContext.getAppVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 38));
                params.put(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 114));
                String remoteConfigUrl = ConfigStore.getInstance().getConfigUrl();
                Logger2.debug(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 69) + remoteConfigUrl);
                // The reply is parsed on this same thread, while the request flag is still set.
                String dcmResponse = HttpRequester.post(remoteConfigUrl, params, true); // 指定event的远端配置
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 9) + dcmResponse);
                parseResponse(dcmResponse, eventNames);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 99) + e.getMessage());
            } finally {
                // Cleared even when building, posting or parsing throws, so later calls are not
                // locked out.
                requesting.set(false);
            }
        }
    }

    /**
     * 将远端下发的配置按照类型分别走不同的缓存策略。
     */
    private static void parseConfigArray(JSONArray configArray, List<String> checkedEventNames) throws JSONException {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 146));
        //当前时间+1~2天
        long timestamp = System.currentTimeMillis() + 1000 * 60 * 60 * 24 + new Random().nextInt(1000 * 60 * 60 * 24);
        // With no array, every requested name gets a default record at sample rate 100.
        if (configArray == null || configArray.length() <= 0) { // 兼容没有远端配置
            scheduleConfigItems(checkedEventNames, timestamp);
        } else {
            List<String> cachedEventNames = new ArrayList<>(); // 远端已返回配置的事件名
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configItem = configArray.optJSONObject(i);
                // Items that are not objects or have no name are skipped and not counted as
                // returned, so they fall to the default path.
                String eventName = configItem == null ? "" : configItem.optString(StringDecoder2.decode(new byte[]{}, 248));
                Logger2.debug(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 145) + eventName);
                if (!TextUtils.isEmpty(eventName)) {
                    cachedEventNames.add(eventName);
                    handleConfigItem(eventName, configItem, timestamp);
                }
            }

            // Runs once after all items, using the names collected above.
            retryRemaining(checkedEventNames, timestamp, cachedEventNames);
        }
    }

    private static void handleConfigItem(String eventName, JSONObject configItem, long timestamp) throws JSONException {
        // A missing remote sample rate reads as 0, which always takes the simple path when the
        // local rate is positive.
        int sampleRate = configItem == null ? 0 : configItem.optInt(StringDecoder.decode(new byte[]{}, 229));
        int apiSampleRate = ConfigManager2.getInstance().getIntValue(eventName);
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 112) + apiSampleRate + StringDecoder2.decode(new byte[]{}, 120) + sampleRate);
        // E.g. local 50 and remote 30 store only the name and timestamp. Local 50 and remote 80,
        // or local 0 with any remote value, go on to the type check.
        if (apiSampleRate > 0 && sampleRate <= apiSampleRate) { // 本地值不小于远端值时只保存事件名和时间
            saveSimpleConfig(configItem, timestamp);
            return;
        }
        int type = (configItem != null) ? configItem.optInt(StringDecoder2.decode(new byte[]{}, 92)) : -1;
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 103) + type);
        // Types 0 and 1 keep the item as extras with a list carried over from the cache. Type 2
        // merges lists first. Any other type is logged and nothing is cached, so the old record
        // stays.
        if (type == TYPE_DEFAULT || type == TYPE_ENABLED) {
            saveConfigWithPolicy(configItem, timestamp, sampleRate);
        } else if (type == TYPE_DISABLED) {
            saveFullConfig(configItem, timestamp);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 4));
        }
    }

    private static void saveFullConfig(JSONObject configItem, long timestamp) {
        ArrayList<CacheRecord> cacheRecordList = new ArrayList<>();
        // Without the checked field nothing is written for this event.
        if (configItem == null || !configItem.has(StringDecoder.decode(new byte[]{}, 1))) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 99));
        } else {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.content = configItem.optString(StringDecoder.decode(new byte[]{}, 103));
            String eventName = configItem.optString(StringDecoder2.decode(new byte[]{}, 222));
            cacheRecord.key = eventName;
            // The ttl field receives the clamped sample rate, not a duration.
            cacheRecord.ttl = parseSampleRate(configItem);
            cacheRecord.timestamp = timestamp;
            // mergeLocalConfig changes configItem itself and returns null on failure, in which
            // case the record is saved with null extras.
            cacheRecord.extras = mergeLocalConfig(eventName, configItem); // 合并本地配置
            cacheRecordList.add(cacheRecord);
        }
        if (!cacheRecordList.isEmpty()) {
            // 写本地
            ConfigManager2.getInstance().saveEntriesAsync(cacheRecordList);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 22));
        }
    }

    /**
     * Only key and timestamp are set; content, ttl and extras keep the record's defaults.
     */
    private static void saveSimpleConfig(JSONObject configItem, long timestamp) {
        ArrayList<CacheRecord> cacheRecordList = new ArrayList<>();
        if (configItem != null) {
            CacheRecord cacheRecord = new CacheRecord();
            // Since configItem is never null here, the list always holds one record.
            cacheRecord.key = configItem.optString(StringDecoder2.decode(new byte[]{}, 254));
            cacheRecord.timestamp = timestamp;
            cacheRecordList.add(cacheRecord);
        }
        if (!cacheRecordList.isEmpty()) {
            ConfigManager2.getInstance().saveEntriesAsync(cacheRecordList);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 146));
        }
    }

    /**
     * 配置缓存时的兼容策略过程
     */
    private static void saveConfigWithPolicy(JSONObject configItem, long timestamp, int sampleRate) throws JSONException {
        ArrayList<CacheRecord> cacheRecordList = new ArrayList<>();
        if (configItem != null) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.content = configItem.optString(StringDecoder.decode(new byte[]{}, 143));
            String eventName = configItem.optString(StringDecoder2.decode(new byte[]{}, 117));
            cacheRecord.key = eventName;
            cacheRecord.ttl = parseSampleRate(configItem);
            cacheRecord.timestamp = timestamp;

            // 缺少该字段时沿用本地已缓存的列表
            if (!configItem.has(StringDecoder.decode(new byte[]{}, 14))) {
                CacheRecord entry = ConfigManager2.getInstance().getEntry(eventName);
                if (entry != null && entry.extras != null && entry.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 217)) != null) {
                    JSONArray localBList = entry.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 36));
                    configItem.put(StringDecoder.decode(new byte[]{}, 16), localBList);
                }
            }

            // The stored extras are the item object itself, including any field added above.
            cacheRecord.extras = configItem;
            cacheRecordList.add(cacheRecord);
        }

        if (!cacheRecordList.isEmpty()) {
            // 写本地
            ConfigManager2.getInstance().saveEntriesAsync(cacheRecordList);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 233));
        }
    }

    private static int parseSampleRate(JSONObject configItem) {
        try {
            // A missing field gives 100. Out-of-range values are clamped to 100: -5 gives 100, 150
            // gives 100, 40 stays 40.
            int sampleRate = configItem.optInt(StringDecoder.decode(new byte[]{}, 220), MAX_SAMPLE_RATE);
            if (sampleRate < 0 || sampleRate > MAX_SAMPLE_RATE) {
                sampleRate = MAX_SAMPLE_RATE;
            }
            return sampleRate;
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 93) + e.getMessage());
            // Reached when reading fails, e.g. on a null item.
            return MAX_SAMPLE_RATE; // 默认采样率 100
        }
    }

    /**
     * 将本地缓存的列表与远端下发的列表合并后写回远端配置，失败时返回 null
     */
    private static JSONObject mergeLocalConfig(String eventName, JSONObject configItem) {
        try {
            CacheRecord entry = ConfigManager2.getInstance().getEntry(eventName);
            JSONArray localWhiteList = null;
            if (entry != null && entry.extras != null) {
                // The local array comes from the cached record's extras; without a cached record
                // or extras it stays null.
                localWhiteList = entry.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 30));
            }
            JSONArray remoteWhiteList = configItem.optJSONArray(StringDecoder2.decode(new byte[]{}, 4));

            JSONArray whiteList = mergeArrays(localWhiteList, remoteWhiteList);
            // The merged array is put into configItem, which is returned and then stored as the
            // record's extras.
            configItem.put(StringDecoder2.decode(new byte[]{}, 173), whiteList);
            return configItem;
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 16) + e.toString());
        }
        return null;
    }

    /**
     * 用远端下发的条目替换本地同名条目，出错时返回已合并的部分
     */
    private static JSONArray mergeArrays(JSONArray localBlackList, JSONArray remoteConfigList) {
        // This is the cached array object itself, so removals and additions change the cached
        // extras in place.
        JSONArray blackList = localBlackList;
        for (int i = 0; remoteConfigList != null && i < remoteConfigList.length(); i++) {
            try {
                JSONObject item = remoteConfigList.optJSONObject(i);
                String remoteK = item.optString(StringDecoder.decode(new byte[]{}, 216));
                // Only the first local element whose key field matches the remote one is removed.
                for (int j = 0; blackList != null && j < blackList.length(); j++) {
                    JSONObject bl = blackList.optJSONObject(j);
                    if (TextUtils.equals(remoteK, bl.optString(StringDecoder2.decode(new byte[]{}, 12)))) {
                        blackList.remove(j);
                        break;
                    }
                }
                // Evaluated as "lacks the first field, or has the second field with a value other
                // than the fixed string". A remote item that fails this test is not added, yet its
                // local match has already been removed, so the entry is dropped. Example: local
                // [A, B] with remote A' that passes gives [B, A'].
                if (!item.has(StringDecoder.decode(new byte[]{}, 34))
                        || item.has(StringDecoder2.decode(new byte[]{}, 114))
                        && !TextUtils.equals(item.optString(StringDecoder.decode(new byte[]{}, 234)), StringDecoder2.decode(new byte[]{}, 122))) {
                    if (blackList == null) {
                        // Created only when the cache had no array and some remote item is added.
                        blackList = new JSONArray();
                    }
                    blackList.put(item);
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 93) + e.toString());
                // A null or non-object element at either index throws here, and the result built
                // so far is returned.
                return blackList;
            }
        }
        return blackList;
    }

    /**
     * 远端未返回配置的事件按默认配置写入.
     */
    private static void retryRemaining(List<String> eventNames, long timestamp, List<String> successNames) {
        try {
            // Only the counts are compared. Requested [A,B] with returned [A,C] have equal sizes,
            // so B gets no default record.
            if (eventNames.size() != successNames.size()) {
                // This changes the caller's list; for a fixed-size list it throws, and the
                // exception is only logged.
                eventNames.removeAll(successNames);
                scheduleConfigItems(eventNames, timestamp);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 85) + e.toString());
        }
    }

    /**
     * 为事件写入默认记录，采样率 100
     */
    private static void scheduleConfigItems(List<String> eventNames, long timestamp) {
        try {
            ArrayList<CacheRecord> cacheRecordList = new ArrayList<>();
            for (int i = 0; i < eventNames.size(); i++) {
                CacheRecord cacheRecord = new CacheRecord();
                cacheRecord.key = eventNames.get(i);
                // Every default record gets sample rate 100 and the shared one-to-two-day
                // timestamp.
                cacheRecord.ttl = (long) MAX_SAMPLE_RATE; // 事件默认采样率100
                cacheRecord.timestamp = timestamp;
                cacheRecordList.add(cacheRecord);
            }
            // Called even for an empty list.
            ConfigManager2.getInstance().saveEntriesAsync(cacheRecordList);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 245) + e.toString());
        }
    }

    /**
     * 在后台任务中处理该事件
     */
    public static void reportEvent(final JSONObject jsonEvent) {
        // The event is handed to CacheSyncTask on the shared executor and not processed on the
        // calling thread.
        TaskExecutor.executor.execute(new CacheSyncTask(jsonEvent));
    }

    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 253) + msg.what);
            switch (msg.what) {
                // Only what 0 is handled; every other code is just logged. obj must be the event
                // name; a non-String throws ClassCastException, which is caught and logged.
                case 0:
                    if (msg.obj != null) {
                        try {
                            String eventName = (String) msg.obj;
                            Logger2.debug(StringDecoder.decode(new byte[]{}, 93),
                                    StringDecoder2.decode(new byte[]{}, 213) + eventName);
                            // The work moves off the main looper onto the executor, and the task
                            // gets this handler.
                            TaskExecutor.executor.execute(new HandlerTask(this, eventName));
                        } catch (Exception e) {
                            Logger2.error(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 26) + e.getMessage());
                        }
                    } else {
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 64));
                    }
                    break;
            }
        }
    }
}
