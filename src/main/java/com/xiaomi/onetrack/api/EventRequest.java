/*
 * Holds one event's name, app ids, extra access key, channel and timestamp, all set in the
 * constructor and returned exactly as given.
 */
package com.xiaomi.onetrack.api;

/** An event sent on behalf of another app: its name, ids, time and channel. */
public class EventRequest {
    private final String eventName;
    private final String appId;
    private final String appIds;
    private final String extraAccessKey;
    private final String channel;
    private final long timestamp;

    /**
     * No value is checked, and nulls are kept as they are.
     */
    public EventRequest(String eventName, String appId, String appIds, String extraAccessKey, String channel, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.appIds = appIds;
        this.extraAccessKey = extraAccessKey;
        this.channel = channel;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppIds() {
        return appIds;
    }

    public String getExtraAccessKey() {
        return extraAccessKey;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
