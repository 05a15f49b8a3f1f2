package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the analytics SDK's tracker (outside code that can't be had): keeps each tracked action; the SDK's upload is not rebuilt. */
public class Tracker {
    public final String name;
    public final List<Object[]> tracked = new ArrayList<Object[]>();

    Tracker(String name) {
        this.name = name;
    }

    public synchronized void track(String configKey, Action action, LogEvent.IdType idType) {
        tracked.add(new Object[]{configKey, action, idType});
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }
}
