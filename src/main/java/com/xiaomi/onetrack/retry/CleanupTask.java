/*
 * Purges stored events older than local midnight seven days ago, then updates a forced-off setting
 * from how many events remain. The whole run holds the monitor of the store's helper, so other
 * code that locks that helper cannot use the database during the purge. The cursor is closed on
 * every exit path.
 */
package com.xiaomi.onetrack.retry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.Calendar;

public class CleanupTask implements Runnable {
    public final EventStore store;

    public CleanupTask(EventStore eventStore) {
        this.store = eventStore;

    }

    @Override
    public void run() {
        synchronized (EventStore.getHelper(this.store)) {
            SQLiteDatabase database;
            Cursor cursor = null;

            try {
                database = EventStore.getHelper(this.store).getWritableDatabase();
                // Midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a small or negative day rolls back into the
                // previous year; on day 3 the value -4 lands in late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();

                String whereClause = StringDecoder2.decode(new byte[]{}, 20);
                String[] whereArgs = new String[]{Long.toString(timeInMillis)};
                cursor = database.query(StringDecoder.decode(new byte[]{}, 177), new String[]{}, whereClause, whereArgs, null, null, StringDecoder.decode(new byte[]{}, 102));
                // The query only checks whether any row matches, and the delete runs with the same
                // where clause and argument only when that count is nonzero.
                if (cursor.getCount() != 0) {
                    int deletedCount = database.delete(StringDecoder.decode(new byte[]{}, 37), whereClause, whereArgs);
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 128) + deletedCount);
                }

                // Forced-off is set when the count is zero and cleared otherwise; if anything
                // above throws, this step is skipped and the setting stays as it was.
                long count = EventStore.getInstance().getCount();
                Settings2.setForcedOff(count == 0);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 35) + count);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 171) + e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                // Errors other than Exception are rethrown after the cursor is closed, while an
                // Exception is only logged.
                throw th;
            }
        }
    }
}
