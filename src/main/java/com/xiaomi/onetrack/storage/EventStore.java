/*
 * Keeps tracking events in a single SQLite table and hands them out in batches for sending. A
 * lazily created singleton owns one DbHelper, and the insert, load and delete methods all lock on
 * that helper, so within this instance they run one at a time. Creating the singleton posts an
 * OldDataCleaner task to LoggingWorker, and insertAsync also posts work there rather than writing
 * on the caller's thread. loadEvents keeps only rows whose retry level has waited out its interval
 * and returns at most 100 of them in an EventBatch; deleteByIds and deleteEventsInTransaction
 * remove rows by id.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.scheduler.EventBatch;
import com.xiaomi.onetrack.retry.LoggingWorker;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.SecondaryStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.util.ArrayList;

public class EventStore {
    private static final String DB_NAME = null;
    private static final int EXPIRE_DAYS = 7;
    /**
     * Written only inside init's class-level lock; getInstance reads it without the lock.
     */
    private static EventStore INSTANCE;
    private static final int MAX_DB_SIZE = 204800;
    private static final int MAX_QUERY_COUNT = 100;
    private static final int MAX_RETRY_LEVEL = 4;
    private static final int MAX_CACHE_SIZE = 300;
    private static final String TABLE_NAME = null;
    /**
     * Built during field initialisation, so AppContext.getContext() must already return a context
     * when the singleton is created. The same object is the monitor that every locked method here
     * synchronises on.
     */
    private final DbHelper dbHelper = new DbHelper(AppContext.getContext());

    /**
     * Runs once per instance, and init allows only one instance, so a single cleanup task is
     * posted per process.
     */
    private EventStore() {
        scheduleCleanup();
    }

    /**
     * onUpgrade does nothing, so raising the version passed to super leaves an existing table
     * exactly as it is.
     */
    public static class DbHelper extends SQLiteOpenHelper {

        public static final String COLUMN_A = null;
        public static final String COLUMN_B = null;
        public static final String COLUMN_C = null;
        public static final String COLUMN_D = null;
        public static final String COLUMN_E = null;
        public static final String COLUMN_F = null;
        public static final String COLUMN_G = null;
        public static final String COLUMN_H = null;
        public static final String COLUMN_I = null;
        private static final int DB_VERSION = 1;
        private static final String CREATE_TABLE = null;

        public DbHelper(Context context) {
            // Fixed version 1 and the default cursor factory; the database file name is decoded at
            // runtime.
            super(context, StringDecoder.decode(new byte[]{}, 198), (SQLiteDatabase.CursorFactory) null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls onCreate only when the database file has no schema yet, so
            // this statement runs once per file.
            db.execSQL(SecondaryStringDecoder.decode(new byte[]{}, 216));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Static route into the private insert, which takes the helper lock itself, so callers need no
     * locking of their own.
     */
    public static long insertEvent(EventStore eventStore, EventRecord eventRecord) {
        return eventStore.insert(eventRecord);
    }

    /**
     * Passes a null where-clause, which removes every row. It does not lock; its only caller here,
     * loadEvents, already holds the helper lock. Failures are printed and swallowed.
     */
    private void deleteAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(SecondaryStringDecoder.decode(new byte[]{}, 237), (String) null, (String[]) null);
            Logger2.info(StringDecoder.decode(new byte[]{}, 247), SecondaryStringDecoder.decode(new byte[]{}, 162));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, so callers must tell null apart from an empty batch. An empty
     * table gives an EventBatch with count 0, no events and reachedEnd true.
     */
    public EventBatch loadEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                cursor = this.dbHelper.getReadableDatabase().query(SecondaryStringDecoder.decode(new byte[]{}, 16), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 160));
                int idx = cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 115));
                cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 84));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 35));
                cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 126));
                int idx_b = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 71));
                int idx_c = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 158));
                int idx_h = cursor.getColumnIndex(SecondaryStringDecoder.decode(new byte[]{}, 173));
                ArrayList<EventRecord> events = new ArrayList<>();
                long currentTimestamp = System.currentTimeMillis();
                int count = 0;
                while (true) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    // The idx_h value is the retry level and the idx_b value the stored time; both
                    // are needed before deciding whether to keep the row.
                    int retryCount = cursor.getInt(idx_h);
                    long dbLongValue = cursor.getLong(idx_b);
                    // Rows that are not yet due are skipped without counting, so a batch can scan
                    // far past 100 rows to find 100 due ones.
                    if (isWithinRetryWindow(currentTimestamp, dbLongValue, retryCount)) {
                        int eventId = cursor.getInt(idx);
                        String eventContent = cursor.getString(idx_c);
                        EventRecord r = new EventRecord();
                        r.setCategory(eventContent);
                        r.setEventId(eventId);
                        r.setTimestamp(dbLongValue);
                        r.setRetryCount(retryCount);
                        events.add(r);
                        // count rises only for accepted rows. With 250 rows all due, the loop
                        // stops after the 100th and leaves the remaining 150 for later calls.
                        if (++count >= 100) {
                            break;
                        }
                    }
                }
                // true when no rows remain beyond this batch
                boolean reachedEnd = true;
                // isAfterLast turns true only after moveToNext has failed. Stopping on the 100th
                // accepted row therefore sets reachedEnd to false, even when that row was the
                // table's last.
                if (events.size() > 0) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 85), SecondaryStringDecoder.decode(new byte[]{}, 140) + events.size());
                    if (cursor.isAfterLast()) {
                        Logger2.info(SecondaryStringDecoder.decode(new byte[]{107, 15, 66, 45, 67, 42, 94, 49, 67, 14, 111, 1, 96, 7, 98, 16}, 42),
                                SecondaryStringDecoder.decode(new byte[]{}, 49));
                    } else {
                        reachedEnd = false;
                    }
                }
                return new EventBatch(count, events, reachedEnd);
            } catch (SQLiteBlobTooBigException sqlite_big) {
                Logger2.warn(SecondaryStringDecoder.decode(new byte[]{}, 67), SecondaryStringDecoder.decode(new byte[]{}, 254), sqlite_big);
                deleteAll();
                return null;
            } catch (Exception e) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 236), "", e);
                return null;
            } finally {
                // Runs on every return path, including both catches, so no cursor is left open.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The cleaner runs later on LoggingWorker, not on the caller's thread.
     */
    public void scheduleCleanup() {
        LoggingWorker.post(new OldDataCleaner(this));
    }

    /**
     * Looks for matching rows first and deletes with the same selection only when some exist.
     * Every error is swallowed and logged at debug level only.
     */
    public void deleteExpired() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, 148);
                // The single bound argument is the string "4". Binding it keeps the value out of
                // the SQL text.
                String[] selectionArgs = {Long.toString(4L)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 197), new String[]{StringDecoder.decode(new byte[]{}, 65)}, selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 24));
                if (cursor.getCount() != 0) {
                    int rows = db.delete(SecondaryStringDecoder.decode(new byte[]{}, 237), selection, selectionArgs);
                    Logger2.info(SecondaryStringDecoder.decode(new byte[]{95, 59, 118, 25, 119, 30, 106, 5, 119, 58, 91, 53, 84, 51, 86, 36}, 30),
                            SecondaryStringDecoder.decode(new byte[]{}, 57) + rows);
                }
                // The extra count query runs only when debug logging is on.
                if (Logger2.debugEnabled) {
                    long eventCount = getEventCount();
                    Logger2.info(StringDecoder.decode(new byte[]{}, 103), SecondaryStringDecoder.decode(new byte[]{}, 42) + eventCount);
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 37) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Takes no lock of its own; inside this class it is called only from methods that already hold
     * the helper lock.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 36));
    }

    /**
     * Gives outside code the same object the methods here lock on, so holding it as a monitor
     * blocks them.
     */
    public static DbHelper getHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * Falls back to the application context when init was never called.
     */
    public static EventStore getInstance() {
        if (INSTANCE == null) {
            init(AppContext.getContext());
        }
        return INSTANCE;
    }

    /**
     * The unlocked check skips synchronisation once the instance exists; the second check inside
     * the lock stops two racing threads from each building a store.
     */
    public static void init(Context context) {
        if (INSTANCE != null) {
            return;
        }
        synchronized (EventStore.class) {
            if (INSTANCE == null) {
                INSTANCE = new EventStore();
            }
        }
    }

    /**
     * The catch covers only posting the task. The insert itself runs later on the worker, and its
     * result never reaches this caller.
     */
    public void insertAsync(EventPayload event) {
        try {
            LoggingWorker.post(new InsertEventTask(this, event));
        } catch (Throwable th) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 216), SecondaryStringDecoder.decode(new byte[]{}, 118) + th.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 when the record is invalid, the insert fails or anything is
     * thrown.
     */
    private long insert(EventRecord eventRecord) {
        synchronized (this.dbHelper) {
            try {
                // Invalid records are rejected before the database is opened, so they never take a
                // write connection.
                if (!eventRecord.isValid()) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 17), SecondaryStringDecoder.decode(new byte[]{}, 49) + eventRecord.getSessionId());
                    return -1L;
                }
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 200), eventRecord.getEventName());
                values.put(StringDecoder.decode(new byte[]{}, 43), eventRecord.getContent());
                values.put(SecondaryStringDecoder.decode(new byte[]{}, 41), eventRecord.getSessionId());
                values.put(SecondaryStringDecoder.decode(new byte[]{}, 154), Long.valueOf(eventRecord.getTimestamp()));
                values.put(StringDecoder.decode(new byte[]{}, 208), eventRecord.getCategory());
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and
                // that value is returned unchanged.
                long insert = db.insert(SecondaryStringDecoder.decode(new byte[]{}, 216), null, values);
                Logger2.info(SecondaryStringDecoder.decode(new byte[]{112, 20, 89, 54, 88, 49, 69, 42, 88, 21, 116, 26, 123, 28, 121, 11}, 49),
                        StringDecoder.decode(new byte[]{}, 195) + insert);
                if (Logger2.debugEnabled) {
                    Logger2.info(SecondaryStringDecoder.decode(new byte[]{12, 104, 37, 74, 36, 77, 57, 86, 36, 105, 8, 102, 7, 96, 5, 119}, 77),
                            StringDecoder.decode(new byte[]{}, 196) + getEventCount());
                }
                return insert;
            } catch (Throwable th) {
                Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 98), SecondaryStringDecoder.decode(new byte[]{}, 25) + th.getMessage());
                return -1L;
            }
        }
    }

    /**
     * Deletes every listed id with one statement built by string concatenation. A null or empty
     * list returns 0 without opening the database, and so does any error.
     */
    public int deleteByIds(ArrayList<Integer> eventIds) {
        synchronized (this.dbHelper) {
            if (eventIds != null) {
                if (eventIds.size() != 0) {
                    try {
                        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                        // Only an initial capacity, sized from the first id's digits. For ids [12,
                        // 345, 7] it is (2 + 1) * 3 + 16 = 25; the builder grows when later ids
                        // are longer.
                        StringBuilder onetrack = new StringBuilder((Long.toString(eventIds.get(0).intValue()).length() + 1) * eventIds.size() + 16);
                        onetrack.append(SecondaryStringDecoder.decode(new byte[]{}, 124));
                        onetrack.append(SecondaryStringDecoder.decode(new byte[]{}, 221));
                        onetrack.append(eventIds.get(0));
                        int iMax = eventIds.size();
                        // Starts at 1 because the first id is already appended, so the separator
                        // only ever goes between two ids.
                        for (int i = 1; i < iMax; i++) {
                            onetrack.append(SecondaryStringDecoder.decode(new byte[]{}, 94));
                            onetrack.append(eventIds.get(i));
                        }
                        onetrack.append(StringDecoder.decode(new byte[]{}, 220));
                        int description = db.delete(StringDecoder.decode(new byte[]{}, 203), onetrack.toString(), null);
                        Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 118), SecondaryStringDecoder.decode(new byte[]{}, 41) + description);
                        if (Logger2.debugEnabled) {
                            long count = getEventCount();
                            Logger2.info(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 67) + count);
                        }
                        // The delete's own count, so ids with no matching row are not counted.
                        return description;
                    } catch (Exception e) {
                        Logger2.warn(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 10) + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Issues one statement per id inside a single transaction, so either all deletions commit or
     * none do. Every failure is logged and swallowed, and the caller gets no result.
     */
    public void deleteEventsInTransaction(ArrayList<Integer> eventIds) {
        synchronized (this.dbHelper) {
            try {
                if (eventIds != null) {
                    if (eventIds.size() > 0) {
                        StringDecoder.decode(new byte[]{}, 52);
                        SQLiteDatabase database = null;
                        try {
                            database = this.dbHelper.getWritableDatabase();
                            database.beginTransaction();
                            for (Integer eventId : eventIds) {
                                int intValue = eventId;
                                database.execSQL(String.format(StringDecoder.decode(new byte[]{}, 140),
                                        StringDecoder.decode(new byte[]{}, 92),
                                        SecondaryStringDecoder.decode(new byte[]{}, 245),
                                        StringDecoder.decode(new byte[]{}, 213),
                                        SecondaryStringDecoder.decode(new byte[]{}, 132),
                                        Integer.valueOf(intValue)));
                            }
                            // Marks the transaction for commit. If any statement throws before
                            // this line, the endTransaction in the catch rolls back every deletion
                            // in the batch.
                            database.setTransactionSuccessful();
                        } catch (Exception database2) {
                            Logger2.warn(StringDecoder.decode(new byte[]{}, 34), SecondaryStringDecoder.decode(new byte[]{}, 76) + database2.getMessage());
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception e2) {
                                    Logger2.warn(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 218) + e2.getMessage());
                                }
                            }
                            return;
                        } catch (Throwable th) {
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception e3) {
                                    Logger2.warn(SecondaryStringDecoder.decode(new byte[]{}, 206), SecondaryStringDecoder.decode(new byte[]{}, 242) + e3.getMessage());
                                }
                            }
                            throw th;
                        }
                        // Success path: the transaction was marked successful, so endTransaction
                        // commits it before the database is closed.
                        if (database != null) {
                            try {
                                database.endTransaction();
                                database.close();
                            } catch (Exception e) {
                                Logger2.warn(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 123) + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 143) + th.getMessage());
            }
        }
    }

    // An event is due again once the interval for its retry level has elapsed; past the last level it never is.
    public boolean isWithinRetryWindow(long currentTimeMillis, long timestamp_A, int timeDiff) {
        // timeDiff is the retry level passed in by loadEvents. Zero or a negative level means the
        // row has never been retried, so it is due at once.
        if (timeDiff <= 0) {
            return true;
        }
        // Levels 1 to 3 read intervals 0 to 2 from Settings2. For example, at level 2 with a
        // returned interval of 60000, a stored time of 1000000 and a current time of 1050000, the
        // gap of 50000 is too short and the row is skipped. Math.abs lets a stored time in the
        // future count as elapsed too.
        if (timeDiff < 4) {
            int index = timeDiff - 1;
            int RI_INTERVAL2 = Settings2.getInterval(index);
            return Math.abs(currentTimeMillis - timestamp_A) >= ((long) RI_INTERVAL2);
        }
        return false;
    }
}
