package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's action (outside code that can't be had): keeps the parameters it is given. */
public class Action {
    public final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }
}
