/*
 * Rewrites an APK in place so that its signing block gains or loses one id-value pair. It reads
 * the file's sections, edits the pair map and re-encodes the block. It then writes, from the old
 * block's offset, the new block, the unchanged central directory and the patched end record, and
 * cuts the file off after them.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.SigningBlockParser;
import com.xiaomi.gamecenter.channel.st.ZipChannelComment;
import com.xiaomi.gamecenter.channel.st.qw.EocdUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipChannelException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/** Adds (or with remove, drops) the pair of an id in an APK file's signing block, in place. */
public final class SigningBlockUpdater {

    private SigningBlockUpdater() {
    }

    public static void update(File apk, int id, boolean remove) throws SigningBlockException, IOException {
        ZipChannelComment sections;
        Map<Integer, ByteBuffer> pairs;
        try {
            sections = SigningBlockParser.parseChannel(apk);
            // As parseChannel fills it, the field centralDirectory holds the signing block,
            // localHeader the central directory and dataDescriptor the end record.
            pairs = SigningBlockParser.parsePairs(sections.centralDirectory.getValue());
        } catch (ZipChannelException e) {
            throw new SigningBlockException(e.getMessage());
        }
        if (remove) {
            pairs.remove(id);
        } else {
            // An added id gets an empty value, and any existing entry for that id is replaced.
            pairs.put(id, ByteBuffer.allocate(0).order(ByteOrder.LITTLE_ENDIAN));
        }
        ByteBuffer block = SigningBlockParser.encodePairs(pairs);
        ByteBuffer centralDirectory = sections.localHeader.getValue();
        ByteBuffer eocd = sections.dataDescriptor.getValue();
        long blockOffset = sections.centralDirectory.getOffset();
        // The central directory now starts right after the new block; a block at 4096 re-encoded
        // to 512 bytes moves it to 4608.
        EocdUtils.patchOffset(eocd, blockOffset + block.remaining());

        RandomAccessFile file = new RandomAccessFile(apk, "rw");
        try {
            file.seek(blockOffset);
            file.write(block.array(), block.arrayOffset() + block.position(), block.remaining());
            file.write(centralDirectory.array(), centralDirectory.arrayOffset() + centralDirectory.position(), centralDirectory.remaining());
            file.write(eocd.array(), eocd.arrayOffset() + eocd.position(), eocd.remaining());
            // Truncating here drops the leftover bytes when the new block is shorter than the old
            // one.
            file.setLength(file.getFilePointer());
        } finally {
            file.close();
        }
    }
}
