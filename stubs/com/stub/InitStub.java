package com.stub;

/** Stand-in for the app packer's start hook (outside code that can't be had): there is no packed code to start here. */
public final class InitStub {
    private InitStub() {
    }

    public static void start() {
    }
}
