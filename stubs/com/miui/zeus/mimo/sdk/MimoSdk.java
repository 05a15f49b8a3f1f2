package com.miui.zeus.mimo.sdk;

/** Stand-in for the mediation ad SDK's entry (outside code that can't be had): its debug switch. */
public final class MimoSdk {
    public static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
