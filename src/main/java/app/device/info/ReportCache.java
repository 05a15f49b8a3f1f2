package app.device.info;

import android.text.TextUtils;

import ads.mediation.util.MmkvStore;
import ads.mediation.util.TimeSyncUtils;

import java.util.HashMap;
import java.util.Map;

/** Session and level state of the own events: the level being played, the last event, the time in the foreground. */
public class ReportCache {
    static final String KEY_LAST_EVENT = "report_last_event";
    static final String KEY_FOREGROUND = "report_foreground_ms";
    static final String EVENT_FOREGROUND = "foreground";
    private static ReportCache instance;
    public String level = "";
    public long levelStartTime = 0;
    public String lastEvent = "";
    public long foregroundMs = 0;

    public static synchronized ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    /** A level event's params: type 0 starts a level, 1 finishes it and -1 fails it (these two with the time played). */
    public synchronized HashMap<String, Object> buildParams(int type, String value, String key) {
        HashMap<String, Object> params = new HashMap<>();
        long now = TimeSyncUtils.getInstance().getCurrentDate().getTime();
        params.put("level_type", type);
        params.put("level", value);
        params.put("level_key", key);
        if (type == 0) {
            level = value;
            levelStartTime = now;
        } else if (levelStartTime > 0 && TextUtils.equals(level, value)) {
            params.put("level_duration", now - levelStartTime);
            levelStartTime = 0;
        }
        return params;
    }

    public synchronized void onEvent(String eventType, Map<String, Object> params) {
        lastEvent = eventType;
        MmkvStore.putString(KEY_LAST_EVENT, eventType);
    }

    public synchronized void restore() {
        lastEvent = MmkvStore.getString(KEY_LAST_EVENT, "");
        foregroundMs = MmkvStore.getLong(KEY_FOREGROUND, 0);
    }

    /** Reports one stay in the foreground, with the total so far. */
    public void report(int durationMs) {
        HashMap<String, Object> params = new HashMap<>();
        synchronized (this) {
            foregroundMs += durationMs;
            MmkvStore.putLong(KEY_FOREGROUND, foregroundMs);
            params.put("duration", durationMs);
            params.put("total_duration", foregroundMs);
        }
        EventReporter.getInstance().report(EVENT_FOREGROUND, params);
    }
}
