package com.dvyqkx;

/**
 * Stand-in for the game engine's native ad-config provider (outside code that can't be had): it answers the ad
 * config the engine holds for an ad type; this host holds none, so the answer is an empty JSON object.
 */
public final class tzqseq {
    private tzqseq() {
    }

    public static String AgQYDh(String adType, int rewardCount, int param1, int param2, int param3, int param4) {
        return "{}";
    }
}
