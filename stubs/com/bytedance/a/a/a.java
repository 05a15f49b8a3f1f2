package com.bytedance.a.a;

/** Stand-in for the ad SDK's event action (outside code that can't be had): a() gives the value as it is sent. */
public enum a {
    CLICK;

    public String a() {
        return name().toLowerCase();
    }
}
