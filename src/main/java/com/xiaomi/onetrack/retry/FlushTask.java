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
            List readRecords = EventLogFile.readRecords();
            if (readRecords != null && readRecords.size() > 0) {
                Iterator it = readRecords.iterator();
                while (it.hasNext()) {
                    JSONObject jSONObject = (JSONObject) it.next();
                    this.callback.onUpload(jSONObject.optString(StringDecoder.decode(new byte[]{}, 147)), jSONObject.optString(StringDecoder.decode(new byte[]{}, 48)));
                }
            }
            EventLogFile.purgeLogFiles(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 109) + e.toString());
        }
        EventLogFile.setUploading(false);
    }
}
