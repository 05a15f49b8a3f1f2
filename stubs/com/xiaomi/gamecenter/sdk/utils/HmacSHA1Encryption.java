/** Stand-in for the game-center SDK's HMAC helper (outside code); only its hex writer is called. */
package com.xiaomi.gamecenter.sdk.utils;

public class HmacSHA1Encryption {

    public static StringBuilder toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb;
    }
}
