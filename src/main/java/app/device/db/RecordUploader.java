/*
 * Buffers event records in a SQLite table and sends them in batches to the url held in
 * ConfigStore. insertRecord appends a row, and upload starts at most one background upload at a
 * time. That upload reads the oldest 100 rows, adds the device info, ConfigStore params and
 * RemoteConfig's pending counts, and posts the compressed JSON. On status 200 it clears the sent
 * counts, applies any rules in the answer and deletes exactly the rows it sent. Database access
 * runs under the instance lock; the network call runs outside it.
 */
package app.device.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import ads.mediation.util.AppLog;
import app.config.store.ConfigStore;
import app.device.DeviceInfo;
import app.device.info.RemoteConfig;
import app.thread.pool.ExecutorHub;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local record store of the own events and their upload: records wait in a database table until the
 * event server (the address the remote config names) takes them with HTTP 200; its answer may carry new event rules.
 */
public class RecordUploader {
    /**
     * Rows sent per upload; any further rows wait for the next upload() call.
     */
    static final int BATCH = 100;
    private static RecordUploader instance;
    private SQLiteOpenHelper helper;
    /**
     * Guarded by the instance lock. It is true from the moment upload claims the slot until the
     * worker's finally block.
     */
    private boolean uploading;

    public static synchronized RecordUploader getInstance() {
        if (instance == null) {
            instance = new RecordUploader();
        }
        return instance;
    }

    /**
     * Only the first call creates the helper. Until then, insertRecord, getRecordCount and upload
     * do nothing.
     */
    public synchronized void initDatabase(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "event_records.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Autoincrement ids give the insertion order that uploads follow.
                db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertRecord(String type, String json) {
        // Records inserted before initDatabase are dropped silently.
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", json);
        helper.getWritableDatabase().insert("records", null, values);
    }

    public synchronized int getRecordCount() {
        if (helper == null) {
            return 0;
        }
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM records", null)) {
            // Returns 0 for an empty table.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** Sends the waiting records off the caller's thread; one upload runs at a time. */
    public void upload() {
        // The flag is tested and set under the lock, so concurrent callers start only one worker;
        // the others return at once without waiting or queueing.
        synchronized (this) {
            if (helper == null || uploading) {
                return;
            }
            uploading = true;
        }
        ExecutorHub.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBatch();
                } catch (Throwable e) {
                    AppLog.logDebug("RecordUploader", "upload failed: " + e);
                } finally {
                    synchronized (RecordUploader.this) {
                        uploading = false;
                    }
                }
            }
        });
    }

    void uploadBatch() throws Exception {
        // With no url configured, nothing is read or sent and the rows stay.
        String url = ConfigStore.getInstance().remoteConfigUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        JSONArray events = new JSONArray();
        synchronized (this) {
            try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT id, type, data FROM records ORDER BY id LIMIT ?", new String[]{String.valueOf(BATCH)})) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    // The data column must hold JSON object text; a row that does not parse
                    // throws, ending this upload before anything is sent.
                    events.put(new JSONObject().put("type", cursor.getString(1)).put("data", new JSONObject(cursor.getString(2))));
                }
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        // ConfigStore params are put over the device fields, so a param with the same key as a
        // device field replaces it.
        JSONObject common = new JSONObject(DeviceInfo.getInstance().info);
        for (String key : ConfigStore.getInstance().params.keySet()) {
            common.put(key, ConfigStore.getInstance().params.get(key));
        }
        // A snapshot is sent, and removeCounts subtracts only that snapshot. For example, with a=5
        // sent and 2 more counted during the request, a=2 remains for the next upload.
        Map<String, Integer> counts = RemoteConfig.getInstance().getCounts();
        JSONObject body = new JSONObject().put("common", common).put("events", events).put("counts", new JSONObject(counts));
        HttpResponse response = HttpClientManager.getInstance().postBytes(url, ConfigStore.getInstance().compress(body.toString()));
        // On a non-200 answer, rows and counts are kept for a later upload.
        if (response.getStatusCode() != 200) {
            AppLog.logDebug("RecordUploader", "server answered " + response.getStatusCode());
            return;
        }
        RemoteConfig.getInstance().removeCounts(counts);
        String answer = response.getBodyText();
        // Only an answer that starts like a JSON object is parsed for rules.
        if (answer != null && answer.trim().startsWith("{")) {
            RemoteConfig.getInstance().update(new JSONObject(answer));
        }
        synchronized (this) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Rows are deleted by the collected ids rather than by a new LIMIT query, so rows
            // inserted during the request are kept.
            for (Long id : ids) {
                db.delete("records", "id = ?", new String[]{String.valueOf(id)});
            }
        }
    }
}
