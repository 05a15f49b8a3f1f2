/*
 * Runnable that deletes rows from one table in the database of the given ConfigManager2's helper,
 * binding rowId as the only where-clause argument. Any exception is printed and swallowed, so the
 * caller gets no signal that the delete failed.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class DeleteTask implements Runnable {
    public final ConfigManager2 eventStore;
    public final String rowId;

    public DeleteTask(ConfigManager2 eventStore, String rowId) {
        this.eventStore = eventStore;
        this.rowId = rowId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase writableDatabase = ConfigManager2.getDbHelper(this.eventStore).getWritableDatabase();
            String whereClause = StringDecoder.decode(new byte[]{}, 134);
            writableDatabase.delete(StringDecoder.decode(new byte[]{}, 183), whereClause, new String[]{this.rowId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
