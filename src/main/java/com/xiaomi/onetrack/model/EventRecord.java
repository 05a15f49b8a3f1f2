/*
 * Mutable holder for one stored event: name, content, category, time, type, retry count, session
 * id and numeric id. The strings default to empty except category, which is null, so a fresh
 * record fails isValid until category, eventName and content are set.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class EventRecord {
    /**
     * Type defaults to 0, which equals TYPE_NORMAL; setType does not check that the value is one
     * of these three.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_DELAYED = 1;
    public static final int TYPE_URGENT = 2;
    private static final String nullTag = null;

    private String eventName = "";
    private String content = "";
    private String category;
    private long timestamp;
    private int type;
    /**
     * Starts at 0 and changes only through setRetryCount.
     */
    private int retryCount = 0;
    private String sessionId = "";
    /**
     * Defaults to 0. EventUploader passes it as the row id to the store's delete calls, so it must
     * be set from the stored row before those calls.
     */
    private int eventId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getContent() {
        return content;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns true only when category, eventName and content are all non-empty. TextUtils.isEmpty
     * treats null as empty, and sessionId is not checked. The catch path logs and returns false.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(category) && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(content);
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 84) + e.getMessage());
        }
        return false;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
