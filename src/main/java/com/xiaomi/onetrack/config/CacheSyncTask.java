/*
 * Walks a JSON array in the payload and, for each entry with a non-empty event name, compares the
 * entry's interval with the integer ConfigManager2 holds for that event. When the new interval is
 * positive and larger, RemoteConfigManager allows a request, and the event is not yet marked in
 * the shared checked map, it posts a what=0 message carrying the event name to
 * RemoteConfigManager's handler after a random delay. It then marks the event as checked, so later
 * runs skip that event.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheSyncTask implements Runnable {
    public final JSONObject payload;

    public CacheSyncTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 200));
        JSONArray array = this.payload.optJSONArray(StringDecoder2.decode(new byte[]{}, 113));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // A null array element yields an empty name, so the emptiness check below skips
                // it.
                String event = object == null ? "" : object.optString(StringDecoder2.decode(new byte[]{}, 151));
                Logger2.log(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 17) + event);
                if (!TextUtils.isEmpty(event)) {
                    int intvl = object == null ? 0 : object.optInt(StringDecoder.decode(new byte[]{}, 214));
                    int cache = ConfigManager2.getInstance().getIntValue(event);
                    boolean request = RemoteConfigManager.shouldRequest(event);
                    // An event absent from the checked map counts as not yet checked.
                    boolean checked = RemoteConfigManager.getCheckedMap().containsKey(event) && (Boolean) RemoteConfigManager.getCheckedMap().get(event);
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 148) + cache + StringDecoder2.decode(new byte[]{}, 254) + intvl + StringDecoder.decode(new byte[]{}, 81) + request + StringDecoder.decode(new byte[]{}, 204) + checked);
                    // Example: interval 600, cached 300, request allowed and not checked means it
                    // schedules; interval 300 against cached 300 does not, since it must be
                    // strictly larger.
                    if (intvl > 0 && intvl > cache && request && !checked) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = event;
                        // Math.random() is in [0, 1), so the delay ranges from 0 up to just under
                        // 1,800,000 ms (30 minutes).
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.log(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 203) + delay + StringDecoder.decode(new byte[]{}, 233));
                        RemoteConfigManager.getHandler().sendMessageDelayed(message, delay);
                        // Marked right after posting, so the same event is not scheduled again
                        // while the mark stays set.
                        RemoteConfigManager.getCheckedMap().put(event, true);
                    }
                }
            }
        }
    }
}
