/*
 * Stores analytics events in a local SQLite table and reads them back in batches for upload. Each
 * event's extras are AES-encrypted before insert and decrypted on read, with the key built from
 * Base64Util.getKeyBytes(). The singleton is created once by init(), which also registers a
 * broadcast receiver; the constructor queues a cleanup task on LoggingWorker. add() queues an
 * EventTask, and the private insert() writes the row. query2() builds an UploadTask from the
 * oldest rows, deleteByIds() removes rows by id, and both insert() and deleteByIds() update
 * Settings2's forced-off flag.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.config2.AesHelper;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {

    private static final boolean DEBUG = false;
    private static final String DECODED_VALUE = StringDecoder.decode(new byte[]{}, 178);
    private static final int RETENTION_DAYS = 7;
    private static final int MAX_RECORD_COUNT = 300;
    /**
     * Upper bound, in bytes, on one encrypted extras blob: 200 * 1024 = 204800. insert() drops any
     * event whose ciphertext is longer.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final String DECODED_ALT_VALUE = StringDecoder.decode(new byte[]{}, 214);

    private static EventStore sInstance;
    private DbHelper mDbHelper;

    private static BroadcastReceiver sReceiver = new ServiceHost();

    /**
     * Soft limit on the decrypted characters gathered by one query2() call: 300 * 1024 = 307200.
     * The row that crosses it is still kept in the batch.
     */
    private static final int MAX_BATCH_SIZE = 300 * 1024;

    /**
     * Private so that instances come only through init(). Building the helper does not open the
     * database; the cleanup task is only queued here and runs later on LoggingWorker.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        mDbHelper = new DbHelper(context);
        scheduleClean();
    }

    /**
     * Static accessor so code outside this class can reach the private helper of a given store.
     */
    public static DbHelper getHelper(EventStore eventStore) {
        return eventStore.mDbHelper;
    }

    /**
     * Registers the single shared ServiceHost receiver for two actions; init() calls this once,
     * right after the instance is created, while holding the class lock.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 68));
        filter.addAction(StringDecoder.decode(new byte[]{}, 90));
        context.registerReceiver(sReceiver, filter);
    }

    /**
     * Deletes every row of the table it names (null where clause) and swallows any failure after
     * printing it; query2() calls it when a blob is too big to read.
     */
    private void clearRecords() {
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.delete(StringDecoder2.decode(new byte[]{}, 95), null, null);
            Logger2.info(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 178));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a count query on each call, so insert() calls it only when debug logging is on.
     */
    public long getCount() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 212));
    }

    /**
     * Static bridge that lets other classes run the private insert() on a given store.
     */
    public static void insertEvent(EventStore eventStore, EventPayload eventPayload) {
        eventStore.insert(eventPayload);
    }

    /**
     * Opens the event database at version 1 and creates its schema from a single SQL statement in
     * onCreate().
     */
    public static class DbHelper extends SQLiteOpenHelper {
        private static final String SCHEMA = null;
        public static final String COLUMN_A = null;
        public static final String COLUMN_B = null;
        public static final String COLUMN_C = null;
        public static final String COLUMN_D = null;
        public static final String COLUMN_E = null;
        public static final String COLUMN_F = null;
        public static final String COLUMN_G = null;
        public static final String COLUMN_H = null;
        public static final String COLUMN_I = null;

        private static final int DATABASE_VERSION = 1;

        public DbHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 190), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(new byte[]{}, 174));
        }

        /**
         * SQLiteOpenHelper calls this only when DATABASE_VERSION is raised; the body leaves the
         * existing table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Lazily initialises with the application context when init() has not run yet.
     */
    public static EventStore getInstance() {
        if (sInstance == null) {
            EventStore.init(AppContext.getAppContext());
        }
        return sInstance;
    }

    /**
     * Locks on mDbHelper, the same lock deleteByIds() holds, so an insert and a delete never
     * overlap.
     */
    private void insert(EventPayload payload) {
        synchronized (mDbHelper) {
            // Invalid payloads are logged with their plugin id and never written.
            if (!payload.isValid()) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 133) + payload.getPluginId());
                return;
            }

            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 18), payload.getDeviceId());
            values.put(StringDecoder.decode(new byte[]{}, 201), payload.getSessionId());
            values.put(StringDecoder.decode(new byte[]{}, 156), payload.getPluginId());
            values.put(StringDecoder2.decode(new byte[]{}, 139), payload.getMode());
            // The insert time in epoch milliseconds is stored with the row.
            values.put(StringDecoder2.decode(new byte[]{}, 50), System.currentTimeMillis());

            String dataStr = payload.getExtras().toString();
            byte[] encDataStr = encrypt(dataStr);
            // The check runs after encryption, so the limit applies to ciphertext size, not to the
            // JSON text.
            if (encDataStr.length > MAX_BLOB_SIZE) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 79));
                return;
            }
            values.put(StringDecoder.decode(new byte[]{}, 185), encDataStr);

            long id = db.insert(StringDecoder2.decode(new byte[]{}, 222), null, values);
            Logger2.info(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 152) + id);
            // db.insert() returns -1 on failure; the follow-up steps run only for a stored row.
            if (-1 != id) {
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 109) + getCount());
                }
                long currTime = System.currentTimeMillis();
                // Only events whose plugin id equals this decoded constant update the last-event
                // time in PrefsStore.
                if (StringDecoder.decode(new byte[]{}, 96).equals(payload.getPluginId())) {
                    PrefsStore.setLastEventTime(currTime);
                }
                // A successful insert always clears the forced-off flag; deleteByIds() sets it
                // again once the table is empty.
                Settings2.setForcedOff(false);
            }
        }
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both building one.
     */
    public static void init(Context context) {
        if (null == sInstance) {
            synchronized (EventStore.class) {
                if (null == sInstance) {
                    sInstance = new EventStore();
                    registerReceiver(context);
                }
            }
        }
    }

    /**
     * Does not write directly; the insert is queued as an EventTask on LoggingWorker.
     */
    public synchronized void add(EventPayload eventPayload) {
        LoggingWorker.post(new EventTask(this, eventPayload));
    }

    /**
     * Walks rows in the order set by the decoded orderBy, decrypting each blob into a JSON object
     * until MAX_BATCH_SIZE is reached. Returns null when there are no rows, when the first row's
     * size column exceeds batchSize, or on any error; the cursor is closed on every path by the
     * finally block.
     */
    public UploadTask query2(int batchSize) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            boolean checked = true;

            cursor = db.query(StringDecoder.decode(new byte[]{}, 145),
                    null, null, null, null, null,
                    StringDecoder.decode(new byte[]{}, 210));

            int identiIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 71));
            int deviceIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 177));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 5));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 33));
            int extraLength = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 76));
            int dataIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 35));
            int timeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 187));

            JSONArray jsonArray = new JSONArray();
            ArrayList<Long> ids = new ArrayList<Long>();
            int count = 0;
            int batchLen = 0;

            while (cursor.moveToNext()) {
                long identifier = cursor.getLong(identiIndex);
                cursor.getLong(timeIndex);
                cursor.getString(deviceIndex);
                byte[] decDataStr = cursor.getBlob(dataIndex);
                String data = null;
                if (null != decDataStr) {
                    data = decrypt(decDataStr);
                }
                // only the first row's value is compared against the requested size
                if (checked) {
                    // Example: with batchSize 50 and a first-row value of 80, the method logs both
                    // numbers and returns null without collecting anything.
                    int dataCount = cursor.getInt(extraLength);
                    if (dataCount > batchSize) {
                        Logger2.info(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 17) + batchSize + StringDecoder.decode(new byte[]{}, 65) + dataCount);
                        return null;
                    } else {
                        checked = false;
                    }
                }

                // A row whose blob is null, or whose text is not valid JSON, throws here; the
                // outer catch then makes the whole call return null.
                JSONObject dataObject = new JSONObject(data);

                try {
                    jsonArray.put(dataObject);
                    ids.add(identifier);
                    count++;
                } catch (Exception e2) {
                    Logger2.error(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 110), e2);
                }
                // Example with rows of 100000 characters each: the totals are 100000, 200000,
                // 300000 and 400000, so the loop breaks after the fourth row and all four are in
                // the batch.
                batchLen += data.length();
                if (batchLen < MAX_BATCH_SIZE) {
                    continue;
                } else {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 215) + batchLen);
                    break;
                }
            }

            if (ids.size() > 0) {
                boolean lastRecord = false;
                // True only when the loop ran out of rows. Otherwise it stopped on the batch
                // limit, and the cursor still sits on the last row added, whose size column
                // decides the flag.
                if (cursor.isAfterLast()) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 215));
                    lastRecord = true;
                } else {
                    int totalCount = cursor.getInt(extraLength);
                    if (totalCount <= batchSize) {
                        lastRecord = false;
                    } else {
                        lastRecord = true;
                    }
                }
                UploadTask uploadTask = new UploadTask(jsonArray, count, ids, lastRecord);
                return uploadTask;
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 72), e);
            clearRecords();
            return null;
        } catch (Exception e) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 67), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void scheduleClean() {
        LoggingWorker.post(new CleanupTask(this));
    }

    /**
     * Deletes the given row ids in one statement and returns how many rows went; it returns 0 for
     * a null or empty list or on any failure.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (mDbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                // The capacity is only an estimate: 16 fixed characters plus the first id's digit
                // count plus one for each id. For ids [12, 345] that is 16 + 2 * 3 = 22, and the
                // builder grows if longer ids follow.
                int baseLen = 6 + 7 + 3;
                int itemLen = Long.toString(ids.get(0)).length() + 1;
                StringBuilder sb = new StringBuilder(baseLen + ids.size() * itemLen);
                sb.append(StringDecoder.decode(new byte[]{}, 77));
                sb.append(StringDecoder2.decode(new byte[]{}, 54));
                sb.append(ids.get(0));

                int size = ids.size();
                // The first id is appended before the loop, so the separator is placed only
                // between ids.
                for (int i = 1; i < size; i++) {
                    sb.append(StringDecoder.decode(new byte[]{}, 85));
                    sb.append(ids.get(i));
                }
                sb.append(StringDecoder2.decode(new byte[]{}, 35));

                int deleted = db.delete(StringDecoder.decode(new byte[]{}, 87), sb.toString(), null);
                Logger2.info(StringDecoder.decode(new byte[]{67, 72, 52, 98, 100, 81, 70, 77, 76, 85, 77, 105, 82, 83, 66, 83, 10}, 77),
                        StringDecoder.decode(new byte[]{}, 15) + deleted);

                // Counts what remains in the table; an empty table turns the forced-off flag on,
                // and any rows left turn it off.
                long count = getInstance().getCount();
                Settings2.setForcedOff(count == 0);
                Logger2.info(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 219) + count);
                return deleted;
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 80) + e);
            }
            return 0;
        }
    }


    /**
     * The key is the hex text of Base64Util.getKeyBytes(), and its characters are used as the AES
     * key bytes. Plain text is encoded with the platform default charset.
     */
    public static byte[] encrypt(String dataStr) {
        String key = HashUtils.toHex(Base64Util.getKeyBytes(), true);
        return AesHelper.encrypt(dataStr.getBytes(), key.getBytes());
    }

    /**
     * Mirrors encrypt() with the same key derivation; the text round-trips as long as the default
     * charset matches the one used when the row was written.
     */
    public static String decrypt(byte[] dataBuf) {
        String key = HashUtils.toHex(Base64Util.getKeyBytes(), true);
        byte[] result = AesHelper.decrypt(dataBuf, key.getBytes());
        return new String(result);
    }
}
