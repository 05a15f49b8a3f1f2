/*
 * Collects event fields through chained setters that each return this, then copies them into a new
 * Event on build. Unset fields keep their defaults, so a bare builder gives timestamp 0, an empty
 * tag and label, and duration 0.
 */
package app.event;

import com.bytedance.a.a.a;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class EventBuilder {

    public long timestamp = 0;
    public String tag = "";
    public String label = "";
    public b valueType = b.NO_VALUE;
    public c_2 dataType = c_2.NO_VALUE;
    public a action = a.CLICK;

    public long duration = 0;

    public EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public EventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public EventBuilder setDataType(c_2 dataType) {
        this.dataType = dataType;
        return this;
    }

    public EventBuilder setValueType(b valueType) {
        this.valueType = valueType;
        return this;
    }

    /**
     * Each call creates a fresh Event from the current fields, so one builder can produce several
     * events, and later setter calls leave events already built unchanged.
     */
    public Event build() {
        return new Event(timestamp, tag, label, valueType, dataType, action, duration);
    }

    public EventBuilder setAction(a action) {
        this.action = action;
        return this;
    }

    public EventBuilder setLabel(String label) {
        this.label = label;
        return this;

    }
}
