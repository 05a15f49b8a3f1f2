/*
 * Static helpers for ZIP record fields, all read little-endian, plus a check for a ZIP64 locator
 * placed ahead of the end record.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Little-endian field reads in ZIP records and the ZIP64 check. */
public final class ZipUtils {
    /**
     * Record signatures and fixed sizes, compared as little-endian ints.
     */
    static final int EOCD_MAGIC = 0x06054b50;
    static final int EOCD_SIZE = 22;
    private static final int ZIP64_LOCATOR_MAGIC = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    private ZipUtils() {
    }

    // Reads the unsigned 16-bit field at the record-relative offset (e.g. 20: the comment length)
    public static int readIntAt(ByteBuffer record, int offset) {
        // Reads through a little-endian duplicate at the buffer's position plus offset, and the
        // mask turns bytes ff ff into 65535 rather than -1.
        ByteBuffer le = record.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        return le.getShort(record.position() + offset) & 0xffff;
    }

    // A ZIP64 archive has its end-of-central-directory locator right before the EOCD
    public static boolean isZip64EndRecordPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        // A record less than 20 bytes from the start of the file leaves no room for a locator.
        if (locatorOffset < 0) {
            return false;
        }
        byte[] magic = new byte[4];
        file.seek(locatorOffset);
        file.readFully(magic);
        return ByteBuffer.wrap(magic).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == ZIP64_LOCATOR_MAGIC;
    }
}
