/*
 * A checked exception for the channel code that can wrap the SigningBlockException or other cause
 * behind it.
 */
package com.xiaomi.gamecenter.channel.st.qw;

/** The APK's sections or signing block can't be read or changed. */
public class ZipChannelException extends Exception {
    public ZipChannelException(String message) {
        super(message);
    }

    public ZipChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
