/*
 * Looks up one cached configuration row by key and turns it into a CacheRecord. It is a Callable,
 * so the lookup can be handed to an executor and run off the calling thread. The query goes
 * through the database helper held by ConfigManager2, and the row's TTL comes from
 * ConfigManager2.getLimit. Any ordinary exception is logged and turned into a null result. Other
 * throwables are rethrown. On every path the cursor is closed before the method leaves.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Holds the owning ConfigManager2 and the lookup key; each instance runs a single lookup.
 */
public class RecordQueryTask implements Callable {

    public final ConfigManager2 dbHelper;
    public final String key;

    public RecordQueryTask(ConfigManager2 dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    @Override
    public Object call() throws Exception {
        // Returns the CacheRecord as a plain Object to satisfy the raw Callable interface.
        return queryRecord();
    }

    /**
     * Returns null when no row matches or when the lookup fails with an Exception, so callers must
     * treat null as "no usable cache".
     */
    public CacheRecord queryRecord() throws Exception {
        Cursor cursor = null;
        CacheRecord result = null;
        try {
            // 获取数据库连接
            SQLiteDatabase db = ConfigManager2.getDbHelper(dbHelper).getWritableDatabase();
            // 定义查询条件
            String selection = ByteStringDecoder.decode(new byte[]{}, 102);

            // 执行查询
            cursor = db.query(
                    StringDecoder2.decode(new byte[]{}, 110), // 表名
                    null,         // 查询所有列
                    selection,    // WHERE 条件
                    new String[]{key}, // WHERE 条件参数
                    null,         // 不分组
                    null,         // 无 HAVING 条件
                    null          // 不排序
            );

            // 获取列的索引
            int keyColumnIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 34));
            int extrasColumnIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 212));
            int contentColumnIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 128));
            int timestampColumnIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 236));

            // 读取首行并构造 CacheRecord 对象
            if (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                // 逐列解析
                record.key = cursor.getString(keyColumnIndex);
                String extrasStr = cursor.getString(extrasColumnIndex);
                // A null or empty extras column leaves extras null rather than an empty
                // JSONObject, and the TTL is then derived from null.
                if (!TextUtils.isEmpty(extrasStr)) {
                    record.extras = new JSONObject(extrasStr);
                }
                record.ttl = ConfigManager2.getLimit(record.extras);
                record.content = cursor.getString(contentColumnIndex);
                record.timestamp = cursor.getLong(timestampColumnIndex);
                result = record;
            }
        } catch (Exception ex) {
            Logger2.log(ByteStringDecoder.decode(new byte[]{}, 71), ex.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(ByteStringDecoder.decode(new byte[]{}, 120), ByteStringDecoder.decode(new byte[]{}, 159));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(ByteStringDecoder.decode(new byte[]{}, 33), ByteStringDecoder.decode(new byte[]{}, 146));
                }
            }
            throw t;
        }
        // On the normal path the cursor is closed here. A failure to close is only logged, with a
        // different message for hit and miss, and the record is still returned.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                if (result != null) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 100), ByteStringDecoder.decode(new byte[]{}, 179));
                } else {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 226), ByteStringDecoder.decode(new byte[]{}, 92));
                }
            }
        }
        return result;
    }
}
