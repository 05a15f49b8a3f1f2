package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the analytics SDK's ad action (outside code that can't be had): an action with the ad's monitor urls. */
public class AdAction extends Action {
    public final String action;
    public final String event;
    public final List<String> adMonitorUrls = new ArrayList<String>();

    AdAction(String action, String event) {
        this.action = action;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        adMonitorUrls.addAll(urls);
        return this;
    }
}
