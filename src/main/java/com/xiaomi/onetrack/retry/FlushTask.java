/*
 * Runnable that hands today's stored records one by one to an UploadCallback, then deletes all log
 * files and clears the uploading flag set by EventLogFile.uploadRecords.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class FlushTask implements Runnable {
    public final UploadCallback callback;

    public FlushTask(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override
    public void run() {
        try {
            List records = EventLogFile.readRecords();
            if (records != null && records.size() > 0) {
                Iterator it = records.iterator();
                while (it.hasNext()) {
                    JSONObject record = (JSONObject) it.next();
                    // optString yields an empty string for a missing key, so an incomplete record
                    // is still passed on.
                    this.callback.onUpload(record.optString(StringDecoder.decode(new byte[]{}, 147)), record.optString(StringDecoder.decode(new byte[]{}, 48)));
                }
            }
            // Runs even when there were no records, and removes every file, including today's.
            EventLogFile.purgeLogFiles(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 109) + e.toString());
        }
        // Placed outside the try so the flag is reset after any Exception, which lets a later
        // upload start.
        EventLogFile.setUploading(false);
    }
}
