/*
 * Runnable that passes its source and record to EventLogFile.log on the executor thread, so the
 * caller never waits on the file write.
 */
package com.xiaomi.onetrack.retry;

/** Appends one record to the offline log off the caller's thread. */
public class LogRecordTask implements Runnable {
    public final String source;
    public final String record;

    public LogRecordTask(String source, String record) {
        this.source = source;
        this.record = record;
    }

    @Override
    public void run() {
        EventLogFile.log(source, record);
    }
}
