/*
 * Builds an event payload from the ids and a JSON extras string, stamps the current time and reads
 * a mode value from config for this device and plugin.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONObject;

public class TrackEvent extends EventPayload {
    private static final String TAG = null;

    public TrackEvent(String deviceId, String sessionId, String pluginId, String extras) {
        try {
            setDeviceId(deviceId);
            setPluginId(pluginId);
            setSessionId(sessionId);
            setDuration(System.currentTimeMillis());
            // Invalid extras JSON throws here and skips setMode, so the mode stays unset and the
            // error is only logged.
            setExtras(new JSONObject(extras));
            // The mode falls back to 1 when config has no value.
            setMode(ConfigManager2.getInstance().getInt(deviceId, pluginId, StringDecoder.decode(new byte[]{}, 18), 1));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 99) + e.toString());
        }
    }
}
