package com.bytedance.a.a;

/** Stand-in for the ad SDK's event data type (outside code that can't be had): a() gives the value as it is sent. */
public enum c_2 {
    NO_VALUE;

    public String a() {
        return name().toLowerCase();
    }
}
