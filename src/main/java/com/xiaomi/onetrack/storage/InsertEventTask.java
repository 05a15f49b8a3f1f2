/*
 * Runs on a worker thread. For an event that is an EventPacket, it writes each carried record to
 * the store, then asks the scheduler for an upload once.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.model.EventPacket;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

import java.util.List;

/** Stores the tracking URLs an event carries (an {@link EventPacket}'s records) and asks for their pings. */
public class InsertEventTask implements Runnable {
    public final EventStore store;
    public final EventPayload event;

    public InsertEventTask(EventStore store, EventPayload event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Other payload types carry no records, so they are dropped without touching the store or
        // the scheduler.
        if (!(event instanceof EventPacket)) {
            return;
        }
        List<EventRecord> records = ((EventPacket) event).getRecords();
        // A null or empty list returns before the upload request, so no upload pass starts for
        // nothing.
        if (records == null || records.isEmpty()) {
            return;
        }
        for (EventRecord record : records) {
            EventStore.insertEvent(store, record);
        }
        // Requested once, after all inserts, so the pass sees every record of this packet.
        UploadScheduler.getInstance().requestUpload();
    }
}
