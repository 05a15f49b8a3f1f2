/*
 * Keeps configuration records in memory, one per key, and reads them from and writes them to a
 * SQLite database through a single shared instance. Reads go through getEntry or findItem, which
 * reload a key from the database when it is not cached or is marked dirty. The reload runs as a
 * RecordQueryTask on LoggingWorker and waits for it. Writes upsert rows in one transaction and
 * then mark each key dirty, so the next read fetches the stored version. The typed getters look up
 * a named object in a JSON array inside a record's extras and fall back to the caller's default
 * when it is missing or unreadable.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.retry.LoggingWorker;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置缓存，按 key 从数据库加载并写回数据库
 */
public class ConfigManager2 {
    private static final String tag = null;
    /**
     * Fallback used by parseLimit, and also the largest limit it accepts.
     */
    private static final int DEFAULT_LIMIT = 100;

    /**
     * Created once in the constructor and used by saveEntries for a writable database.
     */
    private DatabaseHelper dbHelper;
    /**
     * Holds the last record loaded per key. Only loadEntry writes to it, and only with a non-null
     * query result.
     */
    private ConcurrentHashMap<String, CacheRecord> cache = new ConcurrentHashMap<>();
    /**
     * True after saveEntries writes a key and false after loadEntry refreshes it. A key with no
     * entry counts as clean.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so exactly
     * one manager is built even if the first calls run at the same time.
     */
    public static class InstanceHolder {

        private final static ConfigManager2 instance = new ConfigManager2();

        private InstanceHolder() {}

        public static ConfigManager2 getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Delegates to parseLimit, so the result is always between 0 and 100.
     */
    public static int getLimit(JSONObject cfgEntry) {
        return parseLimit(cfgEntry);
    }

    /**
     * Upserts each record. It counts the rows that match the record's key, updates them if there
     * are any, and inserts a row otherwise. Extras and content are only put when non-null, so an
     * update keeps their stored columns unchanged.
     */
    private void saveEntries(ArrayList<CacheRecord> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            // All rows are written in one transaction. If a record fails partway through,
            // setTransactionSuccessful is never reached and endTransaction rolls back every row
            // already written, while those keys stay marked dirty.
            db.beginTransaction();

            // The same where clause serves both the count and the update, with the key as its only
            // bind argument.
            String whereClause = StringDecoder.decode(new byte[]{}, 73);
            for (CacheRecord record : list) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 119), record.key);
                values.put(StringDecoder.decode(new byte[]{}, 218), record.timestamp);

                if (record.extras != null) {
                    values.put(StringDecoder.decode(new byte[]{}, 163), record.extras.toString());
                }
                if (record.content != null) {
                    values.put(StringDecoder2.decode(new byte[]{}, 208), record.content);
                }

                String key = record.key;
                // For example, a key with one existing row gives count 1 and takes the update
                // path; a new key gives 0 and is inserted.
                long count = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 184), whereClause, new String[]{key});
                if (count > 0) {
                    int updated = db.update(StringDecoder2.decode(new byte[]{}, 198), values, whereClause, new String[]{key});
                    Logger2.d(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 46) + updated);
                } else {
                    long inserted = db.insert(StringDecoder2.decode(new byte[]{}, 20), null, values);
                    Logger2.d(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 247) + inserted);
                }
                // Only the dirty flag changes here; the cached record stays old until the next
                // read reloads it.
                dirty.put(key, true);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 212), e);
            if (db != null) {
                try {
                    // Ending without the success mark rolls the transaction back. The return then
                    // skips the final endTransaction, so the transaction is not ended twice.
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger2.e(StringDecoder2.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 135) + e1);
                }
            }
            return;
        } catch (Throwable t) {
            if (db != null) {
                try {
                    // Errors other than Exception get the same rollback and are then rethrown to
                    // the caller.
                    db.endTransaction();
                } catch (Exception e) {
                    Logger2.e(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 90) + e);
                }
            }
            throw t;
        }
        try {
            // Reached only after setTransactionSuccessful, so this commits. db is non-null here
            // because getWritableDatabase returned.
            db.endTransaction();
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 229) + e);
        }
    }

    /**
     * Returns the first object in the extras array whose name field equals name; duplicates after
     * it are ignored. It returns null for an empty key or name, no record, no array, no match, or
     * any exception.
     */
    private JSONObject findItem(String key, String name) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) return null;

        try {
            if (cache.get(key) == null || (dirty.containsKey(key) && dirty.get(key))) {
                loadEntry(key);
            }

            CacheRecord entry = cache.get(key);
            if (entry != null && entry.extras != null) {
                JSONArray list = entry.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 159));
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then logs it and returns null.
                        JSONObject j = list.getJSONObject(i);
                        String n = j.optString(StringDecoder2.decode(new byte[]{}, 60));

                        if (TextUtils.equals(name, n)) {
                            if (Logger2.DEBUG) {
                                String itemText = StringDecoder2.decode(new byte[]{}, 119) + (j != null ? j.toString() : "");
                                Logger2.d(StringDecoder.decode(new byte[]{}, 119), itemText);
                            }
                            return j;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 166) + e.toString());
        }
        return null;
    }

    /**
     * Returns the stored content as is, which can be null, or an empty string when no record
     * exists.
     */
    public String getText(String key) {
        String text = "";

        CacheRecord entry = getEntry(key);
        if (entry != null) {
            text = entry.content;
        }

        return text;
    }

    /**
     * Returns 0 when the record, its extras or the field is missing, or when the field is not
     * numeric.
     */
    public int getIntValue(String key) {
        int value = 0;
        CacheRecord entry = getEntry(key);
        if (entry != null && entry.extras != null) {
            value = entry.extras.optInt(StringDecoder2.decode(new byte[]{}, 165));
        }
        return value;
    }

    /**
     * Reloads the key when it is missing or dirty, then returns whatever is cached. A reload that
     * fails or finds nothing leaves any older record in place, and that record is returned.
     */
    public CacheRecord getEntry(String key) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 131) + key);

        // Returning early keeps null out of ConcurrentHashMap.get, which throws on a null key.
        if (TextUtils.isEmpty(key)) return null;

        Logger2.d(StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 13) + dirty + StringDecoder2.decode(new byte[]{}, 112) + String.valueOf(cache.get(key)));
        try {
            if (cache.get(key) == null || (dirty.containsKey(key) && dirty.get(key))) {
                loadEntry(key);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 54) + e.getMessage());
        }
        return cache.get(key);
    }


    /**
     * Reads the application context once, at the first getInstance call.
     */
    private ConfigManager2() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * These static accessors expose the private helper and saveEntries to code outside the
     * instance.
     */
    public static DatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    /**
     * The raw list is cast element by element inside saveEntries, so a non-CacheRecord element
     * throws there and the transaction is rolled back.
     */
    public static void saveEntriesOf(ConfigManager2 manager, ArrayList list) {
        manager.saveEntries(list);
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns as soon as the task is posted; the caller gets no result or error from the write.
     */
    public void saveEntriesAsync(ArrayList<CacheRecord> list) {
        LoggingWorker.post(new InsertTask(this, list));
    }

    /**
     * Blocks with no timeout until the posted delete finishes. Failures are only printed, and the
     * cache and dirty maps are not touched here.
     */
    public void removeEntry(String key) {
        DeleteTask deleteTask = new DeleteTask(this, key);

        FutureTask<Void> task = new FutureTask<>(deleteTask, null);

        LoggingWorker.post(task);

        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to defVal when the item is missing, or when the field is absent or not a boolean,
     * because getBoolean then throws and the catch keeps val unchanged.
     */
    public boolean getFlag(String key, String name, String field, boolean defVal) {
        boolean val = defVal;

        try {
            final JSONObject item = findItem(key, name);
            if (item == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 241));
                return val;
            }

            val = item.getBoolean(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 18) + e.toString());
        }

        return val;
    }

    /**
     * Returns an empty string when there is no record, no extras or no field.
     */
    public String getJsonString(String key) {
        String val = "";

        CacheRecord entry = getEntry(key);
        if (entry != null && entry.extras != null) {
            val = entry.extras.optString(StringDecoder2.decode(new byte[]{}, 241));
        }
        return val;
    }

    /**
     * A missing field makes getString throw, so defVal is returned.
     */
    public String getString(String key, String name, String field, String defVal) {
        String val = defVal;

        try {
            final JSONObject item = findItem(key, name);
            if (item == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 222));
                return val;
            }

            val = item.getString(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 59) + e.toString());
        }

        return val;
    }

    /**
     * org.json's getInt truncates numbers, so 3.9 yields 3. An absent or non-numeric field throws,
     * and defVal is kept.
     */
    public int getInt(String key, String name, String field, int defVal) {
        int val = defVal;

        try {
            final JSONObject item = findItem(key, name);
            if (item == null) {
                Logger2.d(StringDecoder.decode(new byte[]{83, 67, 100, 74, 76, 48, 89, 104, 90, 81, 100, 75, 75, 48, 85, 107, 81, 121, 90, 85, 10}, 11),
                        StringDecoder.decode(new byte[]{67, 87, 89, 73, 98, 103, 100, 103, 81, 67, 53, 66, 78, 82, 86, 48, 65, 109, 77, 75, 90, 103, 100, 108, 67, 87, 120, 65, 89, 66, 86, 109, 65, 121, 78, 72, 73, 107, 81, 108, 85, 68, 120, 73, 97, 66, 53, 47, 69, 50, 89, 68, 10}, 106));
                return val;
            }

            val = item.getInt(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 9) + e.toString());
        }

        return val;
    }

    /**
     * Same lookup as getInt, but reads the field as a long.
     */
    public long getLong(String key, String name, String field, long defVal) {
        long val = defVal;

        try {
            final JSONObject item = findItem(key, name);
            if (item == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 209));
                return val;
            }

            val = item.getLong(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 177) + e.toString());
        }

        return val;
    }

    /**
     * Same lookup as getInt, but reads the field as a double.
     */
    public double getDouble(String key, String name, String field, double defVal) {
        double val = defVal;
        try {
            final JSONObject item = findItem(key, name);
            if (item == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 239));
                return val;
            }

            val = item.getDouble(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 190) + e.toString());
        }

        return val;
    }

    /**
     * Runs the query on LoggingWorker and waits up to 5 seconds. A non-null record replaces the
     * cache entry and clears the dirty flag. A null result, a timeout or an exception leaves both
     * maps as they were, so a dirty key is reloaded on the next read. A task that times out is not
     * cancelled.
     */
    public void loadEntry(String key) {
        RecordQueryTask queryTask = new RecordQueryTask(this, key);
        FutureTask<CacheRecord> task = new FutureTask<>(queryTask);

        LoggingWorker.post(task);

        try {
            CacheRecord r = task.get(5, TimeUnit.SECONDS);
            if (r != null) {
                cache.put(key, r);
                dirty.put(key, false);

                if (Logger2.DEBUG) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 177) + key + StringDecoder2.decode(new byte[]{}, 207) + r.toString());
                }
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 7) + e.toString());
        }

    }

    /**
     * Reads a top-level extras field by name, not an item in the array, and returns false when the
     * field is absent.
     */
    public boolean getBoolean(String key, String name) {
        boolean res = false;

        try {
            CacheRecord record = getEntry(key);
            if (record != null && record.extras != null && record.extras.has(name)) {
                res = record.extras.optBoolean(name);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 138) + e.toString());
        }

        return res;
    }


    /**
     * For example, 250 or -1 become 100, while 0 and 50 are kept. A null entryObj throws inside
     * the try, and limit is still 100.
     */
    private static int parseLimit(JSONObject entryObj) {
        int limit = DEFAULT_LIMIT;

        try {
            limit = entryObj.optInt(StringDecoder2.decode(new byte[]{}, 208), DEFAULT_LIMIT);
            if (limit < 0 || limit > 100) {
                limit = DEFAULT_LIMIT;
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 152) + e.getMessage());
        }

        return limit;
    }

    /**
     * Returns 100 for an empty key or when no record can be loaded. Unlike getEntry, it loads only
     * when the key is not cached, though getInt below still reloads a dirty key through findItem.
     */
    public long getInterval(String key, String name) {
        if (TextUtils.isEmpty(key)) {
            return 100L;
        }

        try {
            if (cache.get(key) == null) {
                loadEntry(key);
            }

            if (cache.get(key) != null) {
                int interval = -1;
                String defaultIntervalKey = StringDecoder.decode(new byte[]{}, 76);
                interval = getInt(key, name, defaultIntervalKey, -1);
                // -1 means the item or field was not found, or that the field really holds -1.
                // Either way the record's defaultInterval is used instead.
                if (interval == -1) {
                    CacheRecord record = cache.get(key);
                    if (record != null) {
                        Logger2.d(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 55) + record.defaultInterval);
                        return record.defaultInterval;
                    }
                }

                Logger2.d(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 55) + interval);
                // The int is widened to long, so a field value of 30 returns 30.
                return interval;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 121) + e.toString());
        }

        // Reached when the record is still absent after loading, or after an exception.
        Logger2.d(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 42));
        return 100L;
    }
}
