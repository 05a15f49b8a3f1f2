package com.twobigears.audio360exo2;

/** Stand-in for the Audio360 Opus native library (can't be had): its availability flag, false here. */
public final class OpusJNI {
    public static boolean i1Iii11i = false;

    private OpusJNI() {
    }
}
