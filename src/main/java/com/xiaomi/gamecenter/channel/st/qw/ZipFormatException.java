/*
 * A checked exception, with a message, for files that fail the ZIP checks.
 */
package com.xiaomi.gamecenter.channel.st.qw;

/** The file is not a ZIP archive this tool can change (e.g. a ZIP64 one). */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
