package com.xiaomi.analytics;

/** Stand-in for the analytics SDK's action factory (outside code that can't be had). */
public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String action, String event) {
        return new AdAction(action, event);
    }
}
