/*
 * Collects analytics events, adds shared fields to them and stores them as JSON records for
 * batched upload, while also timing how long IBase activities stay in the foreground. init must
 * run first: it sets up remote config, time sync, the record database, device info, cached report
 * state and the periodic upload timer. report passes each event through filterEvent, adds stats
 * and common fields, hands the map to ReportCache, then stores it through RecordUploader and
 * uploads once 30 or more records are waiting. markActive, onActivityStarted and onActivityPaused
 * share the foreground timing fields.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ads.mediation.util.AppLog;
import ads.mediation.util.MmkvStore;
import ads.mediation.util.TimeSyncUtils;
import app.device.DeviceInfo;
import app.config.store.ConfigStore;
import app.device.db.RecordUploader;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventReporter {
    /**
     * Created lazily by getInstance and held in this static field from then on.
     */
    public static EventReporter instance;
    public Context context;
    /**
     * Start of the open foreground span in synced milliseconds. Zero means no span is open, which
     * is why markActive and onActivityStarted set it only when it is zero and onActivityPaused
     * resets it.
     */
    public long foregroundStartTime = 0;
    /**
     * Synced time of the latest markActive call, in milliseconds.
     */
    public long lastActiveTime = 0;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Cancels the shared Timer and clears it, so a later ReportTimer.start builds a new one.
     */
    public void stopTimer() {
        ReportTimer.getInstance().cancel();
    }

    /**
     * Stores the argument as the value under one fixed MMKV key.
     */
    public void saveString(String key) {
        MmkvStore.putString(StringDecoder.ByteStringDecoder(new byte[]{}, 36), key);
    }

    // Returns true when the event must not be reported directly
    public boolean filterEvent(String eventType, Map<String, Object> params) {
        // Three checks run in order. A retry count of zero blocks every event. A matching stored
        // value blocks events that RemoteConfig does not exempt. An event that RemoteConfig
        // assigns to a key list is counted there instead of being reported.
        if (ConfigStore.getInstance().getRetryCount() == 0) {
            AppLog.log(StringDecoder.ByteStringDecoder(new byte[]{}, 27), StringDecoder2.ByteStringDecoder(new byte[]{}, 244));
            return true;
        }
        String lastKey = MmkvStore.getString(StringDecoder2.ByteStringDecoder(new byte[]{}, 113), "");
        if (StringDecoder.ByteStringDecoder(new byte[]{}, 96).equals(lastKey) && !RemoteConfig.getInstance().isNotBlocked(eventType)) {
            AppLog.log(StringDecoder.ByteStringDecoder(new byte[]{}, 211), eventType + StringDecoder.ByteStringDecoder(new byte[]{}, 42) + lastKey + StringDecoder.ByteStringDecoder(new byte[]{}, 60));
            return true;
        }
        int keyListType = RemoteConfig.getInstance().getKeyListType(eventType);
        // Any result other than -1 sends the event to RemoteConfig.countEvent and stops direct
        // reporting.
        if (keyListType != -1) {
            AppLog.log(StringDecoder2.ByteStringDecoder(new byte[]{}, 22), StringDecoder.ByteStringDecoder(new byte[]{}, 55) + eventType + StringDecoder2.ByteStringDecoder(new byte[]{}, 237) + params);
            RemoteConfig.getInstance().countEvent(keyListType, eventType, params);
            return true;
        }
        return false;
    }

    public void reportEvent(int type, String value, String key) {
        // Builds the params through ReportCache and sends them through report under one fixed
        // event type, so they pass the same filtering as any other event.
        HashMap<String, Object> params = ReportCache.getInstance().buildParams(type, value, key);
        report(StringDecoder.ByteStringDecoder(new byte[]{}, 94), params);
    }

    public void fillCommonParams(String eventType, Map<String, Object> params) {
        // Adds the event type, the synced current time in ms, a fresh random UUID, two ConfigStore
        // counters bumped by 1 on each call, a 1/0 time-synced flag and the elapsed realtime.
        // ConfigStore extras are merged last, so an extra with the same key overwrites any of
        // these fields.
        params.put(StringDecoder.ByteStringDecoder(new byte[]{}, 39), eventType);
        params.put(StringDecoder.ByteStringDecoder(new byte[]{}, 161), TimeSyncUtils.getInstance().getCurrentDate().getTime());
        params.put(StringDecoder2.ByteStringDecoder(new byte[]{}, 61), UUID.randomUUID().toString());
        params.put(StringDecoder2.ByteStringDecoder(new byte[]{}, 37), ConfigStore.getInstance().incrementInt(StringDecoder2.ByteStringDecoder(new byte[]{}, 212), 1));
        params.put(StringDecoder2.ByteStringDecoder(new byte[]{}, 174), ConfigStore.getInstance().incrementInt(StringDecoder.ByteStringDecoder(new byte[]{}, 62), 1));
        params.put(StringDecoder2.ByteStringDecoder(new byte[]{}, 146), (TimeSyncUtils.getInstance().synced ? 1 : 0));
        params.put(StringDecoder.ByteStringDecoder(new byte[]{}, 195), TimeSyncUtils.getInstance().getElapsedRealtime());
        HashMap<String, Object> cacheExtras = ConfigStore.getInstance().extras;
        if (cacheExtras != null && cacheExtras.size() > 0) {
            AppLog.log(StringDecoder2.ByteStringDecoder(new byte[]{}, 76), StringDecoder.ByteStringDecoder(new byte[]{}, 63) + cacheExtras);
            params.putAll(cacheExtras);
        }
    }

    /**
     * Synchronized, so concurrent callers do not interleave filtering, counter increments and
     * record insertion. Any Throwable is caught and printed, so a failing event is dropped and the
     * caller keeps running.
     */
    public synchronized void report(String eventType, Map<String, Object> params) {
        try {
            // filterEvent runs before the null check, so it receives params exactly as passed,
            // which may be null.
            if (filterEvent(eventType, params)) return;
            if (params == null) {
                params = new HashMap<>();
            }
            // Only these two event types get the ConfigStore stats map, built with argument 0,
            // merged in before the common fields.
            if (StringDecoder.ByteStringDecoder(new byte[]{}, 60).equals(eventType) || StringDecoder2.ByteStringDecoder(new byte[]{}, 56).equals(eventType)) {
                params.putAll(ConfigStore.getInstance().buildStatsMap(eventType, 0));
            }
            fillCommonParams(eventType, params);
            ReportCache.getInstance().onEvent(eventType, params);
            // The JSON is built after ReportCache.onEvent has received the map, so any entries it
            // adds to params end up in the stored record.
            JSONObject jsonObject = new JSONObject(params);
            RecordUploader.getInstance().insertRecord(eventType, jsonObject.toString());
            // Reaching 30 stored records triggers an immediate upload. Smaller batches wait for
            // the timer or for onActivityPaused.
            if (RecordUploader.getInstance().getRecordCount() >= 30) {
                RecordUploader.getInstance().upload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void recordFirstLaunch() {
        long firstLaunch = MmkvStore.getLong(StringDecoder.ByteStringDecoder(new byte[]{}, 70), 0);
        // Writes the current time only while the stored value is 0, which is also the default when
        // the key is absent.
        if (firstLaunch == 0) {
            MmkvStore.putLong(StringDecoder.ByteStringDecoder(new byte[]{}, 16), TimeSyncUtils.getInstance().getCurrentDate().getTime());
        }
    }

    public void init(Context context) {
        AppLog.log(StringDecoder2.ByteStringDecoder(new byte[]{}, 48), StringDecoder.ByteStringDecoder(new byte[]{}, 3));
        this.context = context;
        try {
            // All steps run in sequence inside one try. A Throwable from any step skips every
            // later step, including the timer start and extras loading, and is only logged.
            ConfigStore.getInstance().saveInt(StringDecoder.ByteStringDecoder(new byte[]{}, 118), 0);
            RemoteConfig.getInstance().refresh();
            TimeSyncUtils.getInstance().syncTime();
            RecordUploader.getInstance().initDatabase(context);
            ConfigStore.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().collectInfo();
            ReportCache.getInstance().restore();
            ReportTimer.getInstance().start();
            ConfigStore.getInstance().loadParams();
            ConfigStore.getInstance().loadExtras();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.log(StringDecoder.ByteStringDecoder(new byte[]{}, 161), StringDecoder2.ByteStringDecoder(new byte[]{}, 83) + e);
        }
    }

    public String getDailyStatus() {
        // Takes the first branch once at least 24 h (86,400,000 ms) have passed since the stored
        // timestamp. When no timestamp is stored, the default 0 makes the difference the whole
        // current epoch time, so the first branch is taken.
        if (TimeSyncUtils.getInstance().getCurrentDate().getTime() - MmkvStore.getLong(StringDecoder2.ByteStringDecoder(new byte[]{}, 126), 0) >= 24 * 60 * 60 * 1000) {
            return StringDecoder.ByteStringDecoder(new byte[]{}, 135);
        } else {
            return StringDecoder2.ByteStringDecoder(new byte[]{}, 219);
        }
    }

    public void addParam(String key, HashMap<String, String> params) {
        // Forwards to ConfigStore.reportEvent instead of report, so this class's filtering and
        // common fields do not apply.
        ConfigStore.getInstance().reportEvent(key, params);
    }

    public void setExtraParams(Map<String, Object> params) {
        ConfigStore.getInstance().updateExtras(params);
    }

    public void markActive() {
        // The last active time is updated on every call, but a foreground span is opened only when
        // none is open.
        lastActiveTime = TimeSyncUtils.getInstance().getCurrentDate().getTime();
        if (foregroundStartTime == 0) {
            foregroundStartTime = TimeSyncUtils.getInstance().getCurrentDate().getTime();
        }
    }

    public void onActivityStarted(Activity activity) {
        AppLog.log(StringDecoder2.ByteStringDecoder(new byte[]{}, 210), StringDecoder.ByteStringDecoder(new byte[]{}, 38) + activity.getLocalClassName());
        // Only activities that implement IBase count toward foreground time. Others are just
        // logged.
        if (!(activity instanceof IBase)) {
            return;
        }
        if (foregroundStartTime == 0) {
            foregroundStartTime = TimeSyncUtils.getInstance().getCurrentDate().getTime();
        }
    }

    public void setReportTag(String reportTag) {
        ConfigStore.getInstance().parseParams(reportTag);
    }

    public void onActivityPaused(Activity activity) {
        AppLog.log(StringDecoder.ByteStringDecoder(new byte[]{}, 18), StringDecoder2.ByteStringDecoder(new byte[]{}, 178) + activity.getLocalClassName());
        if (!(activity instanceof IBase)) {
            return;
        }
        AppLog.log(StringDecoder.ByteStringDecoder(new byte[]{}, 17), StringDecoder2.ByteStringDecoder(new byte[]{}, 156) + foregroundStartTime);
        // Locks the same monitor as report, so reading and resetting foregroundStartTime cannot
        // interleave with a report call.
        synchronized (this) {
            if (foregroundStartTime > 0) {
                // The cast to int covers spans of up to about 24.8 days. For example, a span
                // opened at 1,000,000 and paused at 1,045,000 reports 45000. Non-positive
                // durations, such as when the synced clock moves back, are skipped.
                int durationTime = (int) (TimeSyncUtils.getInstance().getCurrentDate().getTime() - foregroundStartTime);
                foregroundStartTime = 0;
                if (durationTime > 0) {
                    ReportCache.getInstance().report(durationTime);
                }
            }
        }
        // Runs on every IBase pause, even when no duration was reported.
        RecordUploader.getInstance().upload();
    }

    public void flush() {
        // Only marks a start time in ConfigStore and does not upload anything.
        ConfigStore.getInstance().markStartTime();
    }
}
