/*
 * Writes a new central-directory start offset into an end-record buffer, rejecting values that do
 * not fit in 32 unsigned bits.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Changes fields of an end-of-central-directory record. */
public final class EocdUtils {
    private static final int CENTRAL_DIRECTORY_OFFSET_FIELD = 16;

    private EocdUtils() {
    }

    public static void patchOffset(ByteBuffer eocd, long centralDirectoryOffset) {
        if (centralDirectoryOffset < 0 || centralDirectoryOffset > 0xffffffffL) {
            throw new IllegalArgumentException("central directory offset out of range: " + centralDirectoryOffset);
        }
        // duplicate resets the byte order to big-endian, so the order is set again here; the
        // caller's position and order stay unchanged.
        ByteBuffer le = eocd.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        le.putInt(eocd.position() + CENTRAL_DIRECTORY_OFFSET_FIELD, (int) centralDirectoryOffset);
    }
}
