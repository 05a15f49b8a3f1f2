package com.miui.zeus.mimo.sdk.server.http;

/** Stand-in for the ad SDK's request error kinds (outside code that can't be had), each with its code. */
public enum Error {
    EXCEPTION(-1), NULL_RESPONSE(-2), INVALID_RESPONSE(-3), NO_CONTENT(-4), SERVER(-5);

    public final int code;

    Error(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
