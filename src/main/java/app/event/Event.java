/*
 * Holds one event record as public mutable fields with read-only getters. EventBuilder fills it,
 * and EventJsonBuilder reads it through the getters to build a string map and a JSON object.
 */
package app.event;

import com.bytedance.a.a.a;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

/**
 *
 * Event 实体类
 */
public class Event {
    public long timestamp;
    public String tag;
    public String label;
    public b valueType;
    public c_2 dataType;
    public a action;

    public long duration;

    /**
     * Stores each argument as given, with no null or range checks, so a null tag or type field
     * reaches later readers unchanged.
     */
    public Event(long timestamp, String tag, String label, b valueType, c_2 dataType, a action, long duration) {
        super();
        this.timestamp = timestamp;
        this.tag = tag;
        this.label = label;
        this.valueType = valueType;
        this.dataType = dataType;
        this.action = action;

        this.duration = duration;

    }

    public long getDuration() {
        return duration;
    }

    public c_2 getDataType() {
        return dataType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public b getValueType() {
        return valueType;
    }

    public String getLabel() {
        return label;
    }

    public a getAction() {
        return action;
    }

    public String getTag() {
        return tag;
    }
}
