/*
 * Holds one section of an APK as a little-endian buffer together with its file offset, and builds
 * such sections by reading an APK through a file channel. parseChannel finds the end record, reads
 * the central directory's offset from it, locates the signing block just before that directory and
 * then reads the four sections. parsePairs and encodePairs turn a signing block into an
 * id-to-value map and back, and signing-block errors are rethrown as ZipChannelException.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.frs.SigningBlockEntry;
import com.xiaomi.gamecenter.channel.frs.SigningBlockException;
import com.xiaomi.gamecenter.channel.st.qw.ZipChannelException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * One section of an APK file (its bytes, little-endian, and its offset in the file), and the parsers that
 * split an APK into its sections and its signing block into id-value pairs.
 */
public class SigningBlockParser {
    private final ByteBuffer value;
    private final long offset;

    public SigningBlockParser(ByteBuffer value, long offset) {
        this.value = value;
        this.offset = offset;
    }

    // The section is held from its start (a buffer just read into is rewound)
    public static SigningBlockParser parse(ByteBuffer section, long offset) {
        // Resetting the position to 0 makes the buffer and its offset both describe the section
        // from its first byte.
        section.rewind();
        return new SigningBlockParser(section, offset);
    }

    public ByteBuffer getValue() {
        return value;
    }

    /**
     * Returns the same buffer as getValue, not a copy.
     */
    public ByteBuffer getBuffer() {
        return value;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Splits an APK into the entries before its signing block, the signing block, the central directory and
     * the end-of-central-directory record, in the holder's fields endRecord, centralDirectory, localHeader
     * and dataDescriptor (in that file order).
     */
    public static ZipChannelComment parseChannel(File apk) throws ZipChannelException, IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            FileChannel channel = file.getChannel();
            long commentLength = ApkSigningBlock.findEndOfCentralDirectory(channel);
            // The end record takes 22 bytes plus its comment, so a 10,000-byte file with a 6-byte
            // comment has the record at 9,972.
            long eocdOffset = channel.size() - 22 - commentLength;
            // The mask reads the 32-bit field as unsigned, so offsets above 2 GB do not come out
            // negative.
            long cdOffset = ApkSigningBlock.readCentralDirectoryOffset(channel, commentLength) & 0xffffffffL;
            // An offset past the end record cannot be valid, so the parse stops here.
            if (cdOffset > eocdOffset) {
                throw new ZipChannelException("central directory offset " + cdOffset + " past its end record " + eocdOffset);
            }
            SigningBlockParser block;
            try {
                block = ApkSigningBlock.readSigningBlock(channel, cdOffset);
            } catch (SigningBlockException e) {
                throw new ZipChannelException(e.getMessage(), e);
            }
            ZipChannelComment sections = new ZipChannelComment();
            // Covers the bytes from the start of the file up to the signing block's offset.
            sections.endRecord = parse(read(channel, 0, block.getOffset()), 0);
            sections.centralDirectory = block;
            // Covers cdOffset up to the end record, which is the central directory.
            sections.localHeader = parse(read(channel, cdOffset, eocdOffset - cdOffset), cdOffset);
            // Covers the end record and its comment, up to the end of the file.
            sections.dataDescriptor = parse(read(channel, eocdOffset, channel.size() - eocdOffset), eocdOffset);
            return sections;
        } finally {
            file.close();
        }
    }

    /**
     * Reads up to size bytes from position; the loop stops when the buffer is full or the channel
     * reaches its end, and flip limits the buffer to what was actually read, so a short file
     * yields a shorter section.
     */
    private static ByteBuffer read(FileChannel channel, long position, long size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate((int) size);
        channel.position(position);
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
            // reads until the section is full
        }
        buffer.flip();
        // Little-endian matches the layout of ZIP fields.
        return buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static Map<Integer, ByteBuffer> parsePairs(ByteBuffer signingBlock) throws ZipChannelException {
        try {
            return ApkSigningBlock.parsePairs(signingBlock);
        } catch (SigningBlockException e) {
            throw new ZipChannelException(e.getMessage(), e);
        }
    }

    // Writes the pairs back into a whole signing block (sizes and magic included)
    public static ByteBuffer encodePairs(Map<Integer, ByteBuffer> pairs) throws IOException {
        ApkSigningBlock block = new ApkSigningBlock();
        for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
            block.addPair(new SigningBlockEntry(pair.getKey(), pair.getValue()));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        block.write(new DataOutputStream(bytes));
        return ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
