/*
 * Deletes event rows older than a cut-off from a SQLite store while holding the lock on the
 * store's helper, so it does not interleave with other code that synchronizes on that helper. It
 * runs as a Runnable, computes midnight seven days back, queries for matching rows, deletes them
 * only if any exist, and logs the deleted count and, in debug mode, the remaining event count.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.Calendar;

public class OldDataCleaner implements Runnable {
    public final EventStore manager;

    public OldDataCleaner(EventStore manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (EventStore.getHelper(manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getHelper(manager).getWritableDatabase();
                // cut-off: seven days back at 00:00:00
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so early January rolls back into the previous
                // year; MILLISECOND is never cleared, so at 10 March 15:42:10.123 the cut-off
                // becomes 3 March 00:00:00.123.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeBefore = calendar.getTimeInMillis();

                String selection = StringDecoder.decode(new byte[]{}, 199);
                // The cut-off is passed as a bound argument to both the query and the delete.
                String[] selectionArgs = new String[]{Long.toString(timeBefore)};
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 82),
                        new String[]{}, selection, selectionArgs, null, null,
                        StringDecoder2.decode(new byte[]{}, 128));
                // The query only checks whether any row matches, so the delete and its log line
                // are skipped when nothing is old enough.
                if (cursor.getCount() != 0) {
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 29), selection, selectionArgs);
                    Logger2.info(StringDecoder2.decode(new byte[]{9, 109, 32, 79, 33, 72, 60, 83, 33, 108, 13, 99, 2, 101, 0, 114}, 72), StringDecoder.decode(new byte[]{}, 52) + count);
                }
                if (Logger2.debug) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 214),
                            StringDecoder.decode(new byte[]{}, 79) + manager.getEventCount());
                }
            } catch (Exception e) {
                // Any exception is logged and not rethrown, so the run ends normally.
                Logger2.error(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 118) + e);
            } finally {
                // The cursor is still null if the failure came before the query returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
