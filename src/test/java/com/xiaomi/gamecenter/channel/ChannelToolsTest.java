/*
 * Tests the archive tools on small ZIP files made in a temporary folder. zip(true) splices an APK
 * signing block holding only the v2 pair in front of the central directory and moves the recorded
 * offset to match. readPairs finds that block again through the standard chain of end record, then
 * central directory offset, then the block just before it. The tests check that writeFile adds the
 * marker pair while the archive stays readable. They also show that removeEntry refuses the v2
 * pair and an absent ID, and that writeChannel fails without changing the file.
 */
package com.xiaomi.gamecenter.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.frs.SigningBlockEntry;
import com.xiaomi.gamecenter.channel.frs.SigningBlockException;
import com.xiaomi.gamecenter.channel.frs.SigningBlockRewriter;
import com.xiaomi.gamecenter.channel.st.SigningBlockParser;
import com.xiaomi.gamecenter.channel.st.ZipChannelComment;
import com.xiaomi.gamecenter.channel.st.qw.ZipChannelException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** J34: the signing-block pairs of an APK file and the channel tag of its ZIP comment. */
public class ChannelToolsTest {
    /**
     * ID of the APK Signature Scheme v2 pair, the only pair the helper writes into a signed
     * archive.
     */
    private static final int V2_ID = 0x7109871a;
    /**
     * ID of the pair writeFile adds; the tests only check that it is present and empty.
     */
    private static final int MARKER_ID = 0x4d494859;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(boolean signed) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("a.txt"));
        zip.write("hello".getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        byte[] bytes = out.toByteArray();
        File file = tmp.newFile();
        if (!signed) {
            Files.write(file.toPath(), bytes);
            return file;
        }
        // ZipOutputStream writes no archive comment here, so the end-of-central-directory record
        // is its fixed 22 bytes at the very end, and offset 16 within it holds the central
        // directory's start.
        int eocd = bytes.length - 22;
        int cd = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        Map<Integer, ByteBuffer> pairs = new LinkedHashMap<>();
        pairs.put(V2_ID, ByteBuffer.wrap("v2".getBytes("UTF-8")).order(ByteOrder.LITTLE_ENDIAN));
        ByteBuffer block = SigningBlockParser.encodePairs(pairs);
        // The central directory moves back by the block's length, so its recorded offset grows by
        // the same amount; for example, a directory at 60 and a 40-byte block give 100. Without
        // this, readers would look for the directory inside the block.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putInt(eocd + 16, cd + block.remaining());
        FileOutputStream fos = new FileOutputStream(file);
        // Written in file order: the entries, then the block, then the central directory and end
        // record.
        fos.write(bytes, 0, cd);
        fos.write(block.array());
        fos.write(bytes, cd, bytes.length - cd);
        fos.close();
        return file;
    }

    /**
     * try-with-resources closes the file even when the block lookup throws, as it does for an
     * unsigned archive.
     */
    private Map<Integer, ByteBuffer> readPairs(File apk) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            FileChannel channel = raf.getChannel();
            long comment = ApkSigningBlock.findEndOfCentralDirectory(channel);
            long cd = ApkSigningBlock.readCentralDirectoryOffset(channel, comment);
            return ApkSigningBlock.parsePairs(ApkSigningBlock.readSigningBlock(channel, cd).getValue());
        }
    }

    @Test
    public void writeFileAddsTheMarkerPairAndKeepsTheArchiveReadable() throws Exception {
        File apk = zip(true);
        SigningBlockEntry.writeFile(apk, false);
        Map<Integer, ByteBuffer> pairs = readPairs(apk);
        // Exactly two pairs after the write: the original v2 pair and the marker, so nothing is
        // dropped or duplicated.
        assertEquals(2, pairs.size());
        assertEquals(0, pairs.get(MARKER_ID).remaining());
        byte[] v2 = new byte[2];
        pairs.get(V2_ID).get(v2);
        assertArrayEquals("v2".getBytes("UTF-8"), v2);
        // Opening with ZipFile shows a standard reader still finds the 5-byte entry after the
        // rewrite.
        try (ZipFile zipFile = new ZipFile(apk)) {
            assertEquals(5, zipFile.getEntry("a.txt").getSize());
        }
    }

    @Test
    public void anUnsignedArchiveHasNoSigningBlock() throws Exception {
        try {
            // With no block before the central directory, reading throws SigningBlockException
            // rather than returning an empty map.
            readPairs(zip(false));
            fail();
        } catch (SigningBlockException expected) {
        }
    }

    @Test
    public void removeEntryKeepsTheV2BlockAndNeedsTheIdPresent() throws Exception {
        File apk = zip(true);
        File out = tmp.newFile();
        try {
            // Removing the v2 pair fails with a RuntimeException; removing the marker, which this
            // archive doesn't hold, fails with ZipChannelException.
            SigningBlockRewriter.removeEntry(apk, out, V2_ID);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            SigningBlockRewriter.removeEntry(apk, out, MARKER_ID);
            fail();
        } catch (ZipChannelException expected) {
        }
    }

    @Test
    public void channelTagNeedsTheHiddenKeyAndLeavesTheFileAsItWas() throws Exception {
        File apk = zip(false);
        byte[] before = Files.readAllBytes(apk.toPath());
        try {
            ZipChannelComment.writeChannel(apk, "store");
            fail();
        } catch (Exception expected) {
            // the AES key is a hidden string: not a 16-byte key
        }
        // Every byte is compared afterwards, so the failure happens before anything is written to
        // the file.
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
        try {
            ZipChannelComment.writeChannel(apk, "");
            fail();
        } catch (Exception expected) {
        }
        // Odd-length input gives null here, where DeviceInfo gives an empty array; "0fa0" decodes
        // high digit first to 0x0f, 0xa0.
        assertNull(ZipChannelComment.hexToBytes("abc"));
        assertArrayEquals(new byte[]{0x0f, (byte) 0xa0}, ZipChannelComment.hexToBytes("0fa0"));
    }
}
