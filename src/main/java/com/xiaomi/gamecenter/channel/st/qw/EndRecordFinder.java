/*
 * Locates the end record by reading the file's last 22 bytes plus up to 65,535 comment bytes, then
 * scanning that tail for a record whose comment reaches exactly to the end of the file.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.st.SigningBlockParser;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds a ZIP's end-of-central-directory record: its bytes (comment included) and its offset. */
public final class EndRecordFinder {

    private EndRecordFinder() {
    }

    public static SigningBlockParser findEndRecord(RandomAccessFile file) throws IOException, ZipFormatException {
        long fileLength = file.length();
        if (fileLength < ZipUtils.EOCD_SIZE) {
            throw new ZipFormatException("not a ZIP archive: " + fileLength + " bytes");
        }
        // A comment is at most 65,535 bytes and can be no longer than the file allows, so a
        // 100-byte file gives 78.
        int maxCommentLength = (int) Math.min(0xffff, fileLength - ZipUtils.EOCD_SIZE);
        byte[] tail = new byte[maxCommentLength + ZipUtils.EOCD_SIZE];
        long tailOffset = fileLength - tail.length;
        file.seek(tailOffset);
        file.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        // The record's comment must run exactly to the end of the file
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            // Candidates are tried from the end backwards, so the record nearest the end wins; a
            // match needs both the signature and a comment-length field equal to the bytes that
            // follow it.
            int start = tail.length - ZipUtils.EOCD_SIZE - commentLength;
            if (buffer.getInt(start) == ZipUtils.EOCD_MAGIC && (buffer.getShort(start + 20) & 0xffff) == commentLength) {
                // The slice starts at the record, so offset 20 inside it is the comment-length
                // field, and its file offset is tailOffset plus start.
                ByteBuffer record = ByteBuffer.wrap(tail, start, tail.length - start).slice().order(ByteOrder.LITTLE_ENDIAN);
                return SigningBlockParser.parse(record, tailOffset + start);
            }
        }
        throw new ZipFormatException("no end of central directory record");
    }
}
