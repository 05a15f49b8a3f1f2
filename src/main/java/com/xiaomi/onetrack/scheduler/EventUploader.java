/*
 * Drains the event store in batches once canUpload's checks pass. Each round deletes expired rows,
 * loads a batch, splits record ids by HttpRequester.checkRedirects on the category, and removes
 * the two groups through separate store calls. A run stops on an empty batch, on a batch flagged
 * reachedEnd, or after 21 rounds. Any throwable is logged and ends the run.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.network.HttpRequester;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.util.ConfigGate;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;

public class EventUploader {
    private static final String nullTag = null;

    /**
     * UploadScheduler's handler calls this on its own thread; the method itself takes no lock.
     */
    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger2.log(StringDecoder.decode(new byte[]{109, 47, 83, 89, 57, 74, 51, 122, 108, 77, 71, 120, 51, 98, 76, 84, 116, 57, 75, 103, 10}, 203), StringDecoder.decode(new byte[]{}, 234));
            // at most 21 batches per run
            for (int i = 0; i <= 20; i++) {
                // Expired rows are removed before every load, so the load below never returns rows
                // that deleteExpired removed.
                EventStore.getInstance().deleteExpired();
                EventBatch events = EventStore.getInstance().loadEvents();
                // A null batch, a null list or an empty list all end the run.
                if (events == null || events.records == null || events.records.size() <= 0) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 70));
                    return;
                }
                ArrayList<Integer> redirectRecodeIds = new ArrayList<>();
                ArrayList<Integer> filteredRecodeIds = new ArrayList<>();
                // Example: a batch with ids 3, 4 and 5 where only 4's category passes
                // checkRedirects gives a redirect list of [4] and a filtered list of [3, 5].
                for (EventRecord eventRecord : events.records) {
                    boolean isRedirect = HttpRequester.checkRedirects(eventRecord.getCategory());
                    int recordId = eventRecord.getEventId();
                    if (isRedirect) {
                        redirectRecodeIds.add(recordId);
                    } else {
                        filteredRecodeIds.add(recordId);
                    }
                }
                if (redirectRecodeIds.size() > 0) {
                    EventStore.getInstance().deleteByIds(redirectRecodeIds);
                }
                if (filteredRecodeIds.size() > 0) {
                    EventStore.getInstance().deleteEventsInTransaction(filteredRecodeIds);
                }
                // The deletions above have already run for this final batch before the loop stops.
                if (events.reachedEnd) {
                    Logger2.log(StringDecoder.decode(new byte[]{70, 72, 115, 88, 101, 120, 74, 56, 71, 48, 52, 43, 85, 106, 49, 99, 79, 70, 48, 118, 10}, 68), StringDecoder.decode(new byte[]{}, 189));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 197) + e.getMessage());
        }
    }

    /**
     * Checks three gates in order: the ConfigGate block, network connectivity and a zero
     * stored-event count. The first one that fails is logged and returns false.
     */
    private static boolean canUpload() {
        if (ConfigGate.isBlocked(StringDecoder.decode(new byte[]{}, 81))) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 138));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 65));
            return false;
        }
        if (EventStore.getInstance().getEventCount() == 0) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 174));
            return false;
        }
        return true;
    }

}
