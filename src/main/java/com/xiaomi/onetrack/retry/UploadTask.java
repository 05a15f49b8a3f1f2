/*
 * Plain holder: the four final fields are set once in the constructor. events and ids keep the
 * references passed in, so later changes the creator makes to them show through.
 */
package com.xiaomi.onetrack.retry;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch read from the store: the decrypted events, their row ids, and whether it is the last. */
public class UploadTask {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public UploadTask(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
