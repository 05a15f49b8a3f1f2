/*
 * Builds a packet from a JSON app payload. The constructor stores the device, plugin and session
 * ids and the current time, and reads a nested object from the payload. It keeps the whole payload
 * as extras and reads a mode integer from ConfigManager2, defaulting to 0. It then turns the
 * nested object's reserved array into EventRecord entries and removes that array. Each record
 * copies the packet's ids and time, so the setters must run before parseRecords. Any exception is
 * logged and leaves the packet partly filled.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventPacket extends EventPayload {
    /**
     * Stays null unless parseRecords finds a non-empty array, so callers of getRecords must handle
     * null.
     */
    private List<EventRecord> records = null;
    private static final String emptyTag = null;

    public EventPacket(String device, String session, String plugin, String appPayload) {
        try {
            setDeviceId(device);
            setPluginId(plugin);
            setSessionId(session);
            // The current wall-clock millis go into duration; parseRecords copies this one value
            // into every record's timestamp, so all records of a packet share it.
            setDuration(System.currentTimeMillis());
            // Malformed JSON throws here and the catch ends construction, keeping only the ids
            // already set.
            JSONObject data = new JSONObject(appPayload);
            // getJSONObject throws when the key is absent or not an object, which also ends
            // construction through the catch.
            JSONObject jobject = data.getJSONObject(StringDecoder.decode(new byte[]{}, 30));
            setExtras(data);
            setMode(ConfigManager2.getInstance().getInt(device, plugin, StringDecoder2.decode(new byte[]{}, 5), 0));
            // parseRecords must come before stripEventArray, which deletes the array that
            // parseRecords reads.
            parseRecords(jobject);
            stripEventArray(jobject);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 135) + e.toString());
        }
    }

    /**
     * Null input is ignored, and a missing key leaves the object untouched.
     */
    private void stripEventArray(JSONObject param) {
        if (param == null) {
            return;
        }
        if (param.has(EventPayload.PayloadKeys.RESERVED)) {
            param.remove(EventPayload.PayloadKeys.RESERVED);
        }
    }

    public List<EventRecord> getRecords() {
        return records;
    }

    /**
     * Each non-empty string entry of the reserved array becomes one EventRecord, and empty entries
     * are skipped. The list is assigned only at the end and only for a non-empty array, so an
     * error or an empty array keeps the previous records value.
     */
    public void parseRecords(JSONObject payload) {
        if (payload == null) {
            return;
        }
        try {
            JSONArray logEvents = payload.optJSONArray(EventPayload.PayloadKeys.RESERVED);
            if (logEvents != null && logEvents.length() > 0) {
                List<EventRecord> eventRecords = new ArrayList<EventRecord>();
                for (int i = 0; i < logEvents.length(); i++) {
                    String event = logEvents.optString(i);
                    if (TextUtils.isEmpty(event)) {
                        continue;
                    }
                    // matching events get a random unique suffix appended
                    if (event.contains(StringDecoder2.decode(new byte[]{}, 58)) && !event.contains(StringDecoder2.decode(new byte[]{}, 36))) {
                        // The separator depends on a second marker. The UUID is random, so two
                        // identical entries end up with two different categories.
                        if (event.contains(StringDecoder.decode(new byte[]{}, 214))) {
                            event = event + StringDecoder.decode(new byte[]{}, 59) + UUID.randomUUID().toString();
                        } else {
                            event = event + StringDecoder.decode(new byte[]{}, 208) + UUID.randomUUID().toString();
                        }
                    }
                    EventRecord eventRecord = new EventRecord();
                    // Event name takes the device id, content takes the plugin id and category
                    // takes the event string. isValid needs all three to be non-empty.
                    eventRecord.setEventName(getDeviceId());
                    eventRecord.setSessionId(getSessionId());
                    eventRecord.setTimestamp(getDuration());
                    eventRecord.setContent(getPluginId());
                    eventRecord.setCategory(event);
                    eventRecords.add(eventRecord);
                }
                this.records = eventRecords;
            }
        } catch (Throwable e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 152) + e.getMessage());
        }
    }

}
