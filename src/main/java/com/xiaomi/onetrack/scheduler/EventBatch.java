/*
 * Holder for one batch whose fields are all final and set once. records keeps the list passed in
 * rather than a copy, exposed as a List although the constructor takes an ArrayList.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.model.EventRecord;

import java.util.ArrayList;
import java.util.List;

/** One batch of tracking records due for their ping. */
public class EventBatch {
    public final int count;
    public final List<EventRecord> records;
    // true once the store holds no due rows past this batch: the uploader stops then
    public final boolean reachedEnd;

    public EventBatch(int count, ArrayList<EventRecord> records, boolean reachedEnd) {
        this.count = count;
        this.records = records;
        this.reachedEnd = reachedEnd;
    }
}
