/*
 * A checked exception, carrying only a message, for a signing block that cannot be found or read.
 */
package com.xiaomi.gamecenter.channel.frs;

/** The APK signing block is missing or malformed. */
public class SigningBlockException extends Exception {
    public SigningBlockException(String message) {
        super(message);
    }
}
