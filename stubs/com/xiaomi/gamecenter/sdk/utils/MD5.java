/** Stand-in for the game-center SDK's MD5 helper (outside code), on the JDK's MessageDigest. */
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;

public class MD5 {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodeHex(byte[] data) {
        return HmacSHA1Encryption.toHex(digest(data)).toString();
    }

    public static String encode(byte[] data) {
        return encodeHex(data);
    }
}
