/*
 * Stores an encrypted channel string inside a ZIP archive's end-of-central-directory (EOCD)
 * comment, and reads, removes or hashes it. The block sits at the very end of the file: the
 * ciphertext, then its length as a 2-byte little-endian value, then the 6 bytes of
 * ChannelMagic.magic. The EOCD comment length is grown to cover the block. Readers work backwards
 * from end of file: they check the magic, read the length, then read and decrypt the ciphertext.
 * Removal reverses a write by shrinking the comment length and truncating the file, and
 * computeDigest hashes the archive with the block left out.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.EndRecordFinder;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZipChannelComment {
    /**
     * These four fields are only read by toString; none of the static methods here set or use
     * them.
     */
    public SigningBlockParser endRecord;
    public SigningBlockParser centralDirectory;
    public SigningBlockParser localHeader;
    public SigningBlockParser dataDescriptor;

    public static String readChannel(File file) throws Exception {

        RandomAccessFile raf = null;
        try {
            // Layout from the end of the file is [ciphertext][2-byte length][6-byte magic], so
            // each seek below is measured back from fileLength.
            raf = new RandomAccessFile(file, StringDecoder.decode(new byte[] { }, 241));
            long fileLength = raf.length();
            // Sized to six so matchesEndMagic, which rejects any other length, can compare it
            // against ChannelMagic.magic.
            byte[] endMagicBuffer = new byte[6];

            // confirm the trailing magic
            raf.seek(fileLength - endMagicBuffer.length);
            raf.readFully(endMagicBuffer);
            if (!matchesEndMagic(endMagicBuffer)) {
                throw new Exception(StringDecoder2.decode(new byte[] { }, 165));
            }

            // read the length of the extra data
            raf.seek(fileLength - endMagicBuffer.length - 2);
            // The length is read as a signed short, so stored values of 0x8000 or more come back
            // negative and are rejected by the check below.
            int commentExtraLength =  readShortLittleEndian(raf);
            if (commentExtraLength <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[] { }, 67));
            }

            // read the data
            raf.seek(fileLength - endMagicBuffer.length - 2 - commentExtraLength);
            // For a 16-byte ciphertext in a 100-byte file, the read starts at 100 - 6 - 2 - 16 =
            // 76.
            byte[] commentExtra = new byte[commentExtraLength];
            raf.readFully(commentExtra);

            // If decryption fails, the exception propagates, so a damaged or foreign block never
            // yields a channel string.
            commentExtra = decryptChannel(commentExtra);

            return new String(commentExtra, StringDecoder2.decode(new byte[] { }, 69));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Returns null instead of throwing when the file lacks the trailing magic or a positive block
     * length, and closes the file on those early exits.
     */
    public static String computeDigest(String filePath, String algorithm)
            throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(filePath, StringDecoder2.decode(new byte[] { }, 139));
        long fileLength = raf.length();
        byte[] endMagicBuffer = new byte[6];

        // confirm the trailing magic
        raf.seek(fileLength - endMagicBuffer.length);
        raf.readFully(endMagicBuffer);
        if (!matchesEndMagic(endMagicBuffer)) {
            raf.close();
            return null;
        }

        // read the length of the extra data
        raf.seek(fileLength - endMagicBuffer.length - 2);
        int commentExtraLength =  readShortLittleEndian(raf);
        if (commentExtraLength <= 0) {
            raf.close();
            return null;
        }
        // The magic and length reads moved the file pointer, so it is reset to hash from byte
        // zero.
        raf.seek(0);

        // Digest everything up to the comment length field, then a zero comment length
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        final byte[] buffer = new byte[8192];
        // Cuts off the block (length + 6 + 2 bytes) plus the 2-byte EOCD comment length before it;
        // with a 16-byte ciphertext, 26 bytes are left out.
        long fileSize = raf.length() - (commentExtraLength + 6 + 4);
        int result;
        long cnt = 0;
        while(cnt < fileSize) {
            long left = fileSize - cnt;
            if (left > buffer.length) {
                left = buffer.length;
            }
            // read may return fewer bytes than asked for, so cnt advances by the count actually
            // read, and hitting end of file ends the loop early.
            result = raf.read(buffer, 0, (int)left);
            if (result == -1) break;
            cnt += result;
            digest.update(buffer, 0, result);
        }
        // Two zero bytes are hashed in place of the dropped comment length field, so the hash
        // covers an EOCD with an empty comment.
        byte[] extra = {0, 0};
        digest.update(extra);

        raf.close();
        return ads.mediation.util.HashUtils.encodeBytes(digest.digest());
    }

    private static short readShortLittleEndian(DataInput in) throws IOException{
        byte[] bs = new byte[2];
        in.readFully(bs);
        return ByteBuffer.wrap(bs).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits of v are kept, so lengths above 65535 wrap.
     */
    private static void writeShortLittleEndian(int v, DataOutput out) throws IOException{
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) v);
        out.write(buffer.array());
    }

    public static void writeChannel(File file, String channel) throws Exception {
        // A null or empty channel is refused before any file access.
        if (
                file == null || !file.exists() || !file.isFile() ||
                        channel == null || channel.isEmpty()
        ) {
            throw new Exception(StringDecoder.decode(new byte[] { }, 94) + file + StringDecoder2.decode(new byte[] { }, 142) + channel);
        }

        // Encrypt the channel
        byte[] dataExtra = encryptChannel(channel);

        // Locate the end of central directory record
        SigningBlockParser eocd;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[] { }, 162));
            try {
                // The read-only handle is closed in finally before any writer is opened on the
                // same file.
                eocd = EndRecordFinder.findEndRecord(raf);
                // Archives with a zip64 EOCD locator are refused, so only the classic EOCD layout
                // is ever rewritten.
                if (ZipUtils.isZip64EndRecordPresent(raf, ((Long) eocd.getOffset()).longValue())) {
                    throw new ZipFormatException(StringDecoder.decode(new byte[] { }, 149));
                }
            } finally {
                raf.close();
            }
        } else {
            eocd = null;
        }

        // A 22-byte EOCD record has an empty comment, so its 2-byte comment length field is the
        // last thing in the file.
        if (((ByteBuffer) eocd.getBuffer()).remaining() == 22) {
            // Standard case: the archive has no comment yet
            RandomAccessFile rwFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[] { }, 201));
            // Seeks to that comment length field, which is overwritten with the new comment
            // length; the block is then appended after it.
            rwFile.seek(file.length() - 2);

            // The comment must span ciphertext + 2-byte length + 6-byte magic; for 16 bytes of
            // ciphertext blockSize ends up 24.
            int blockSize = 2 + dataExtra.length;
            byte[] id= ChannelMagic.magic;
            blockSize = blockSize + 6;

            writeShortLittleEndian(blockSize, rwFile);

            rwFile.write(dataExtra);
            writeShortLittleEndian(dataExtra.length, rwFile);
            rwFile.write(id);
            rwFile.close();
        } else {
            // The archive already has a comment: append the block after it
            if(!hasEndMagic(file)){
                // Reads the current comment length from offset 20 of the EOCD record, so the
                // existing comment is kept and the block follows it.
                int commentLength = ZipUtils.readIntAt((ByteBuffer) eocd.getBuffer(), 20);
                // An existing 10-byte comment with a 16-byte ciphertext gives 10 + 16 + 2 + 6 =
                // 34.
                int newCommentLength = commentLength + dataExtra.length + 2 + 6;
                byte[] canamezip_tag = ChannelMagic.magic;

                RandomAccessFile rwFile = new RandomAccessFile(file, StringDecoder.decode(new byte[] { }, 147));
                // Write the revised comment length
                rwFile.seek((Long) eocd.getOffset() + 22 - 2);
                // The comment length field lies at EOCD offset 20, which is 22 - 2.
                writeShortLittleEndian(newCommentLength, rwFile);

                // Skip the existing comment
                rwFile.seek((Long) eocd.getOffset() + 22 + commentLength);
                // The block starts right after the old comment, matching the layout readChannel
                // expects at the end of the file.
                rwFile.write(dataExtra);
                writeShortLittleEndian(dataExtra.length, rwFile);

                rwFile.write(canamezip_tag);
                rwFile.close();
            }
        }
    }

    /**
     * The key comes from a hex string and must decode to exactly 16 bytes; an odd-length string
     * makes hexToBytes return null. Every failure, including these checks, is caught, logged and
     * rethrown wrapped with its cause.
     */
    public static byte[] encryptChannel(String channel) throws Exception {
        try {
            byte [] aesKey = hexToBytes(StringDecoder.decode(new byte[] { }, 251));
            if(aesKey == null) {
                System.out.print(StringDecoder2.decode(new byte[] { }, 132));
                throw new Exception(StringDecoder.decode(new byte[] { }, 216));
            }
            if (aesKey.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[] { }, 2));
            }
            SecretKeySpec key = new SecretKeySpec(aesKey, StringDecoder.decode(new byte[] { }, 251));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] { }, 177));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The channel is turned into bytes with a named charset, and readChannel decodes the
            // plaintext back the same way.
            return cipher.doFinal(channel.getBytes(StringDecoder.decode(new byte[] { }, 24)));
        } catch (Exception e){
            System.out.println(StringDecoder.decode(new byte[] { }, 159));
            throw new Exception(StringDecoder2.decode(new byte[] { }, 37), e);
        }
    }

    /**
     * Mirrors encryptChannel with its own key string and cipher name; a wrong key or corrupted
     * bytes surface as the wrapped exception.
     */
    public static byte[] decryptChannel (byte[] encryptChannel) throws Exception {
        try {
            byte [] aesKey = hexToBytes(StringDecoder2.decode(new byte[] { }, 137));
            if(aesKey == null) {
                System.out.print(StringDecoder.decode(new byte[] { }, 16));
                throw new Exception(StringDecoder2.decode(new byte[] { }, 221));
            }
            if (aesKey.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[] { }, 133));
            }
            SecretKeySpec key = new SecretKeySpec(aesKey, StringDecoder2.decode(new byte[] { }, 151));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] { }, 124));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(encryptChannel);
        } catch (Exception e){
            System.out.println(StringDecoder2.decode(new byte[] { }, 149));
            throw new Exception(StringDecoder2.decode(new byte[] { }, 150), e);
        }
    }

    /**
     * Returns true whenever it finishes; every failure is raised as an exception instead.
     */
    public static boolean removeChannel(File file) throws Exception {
        if (
                file == null || !file.exists() || !file.isFile()
        ) {
            throw new Exception(StringDecoder.decode(new byte[] { }, 50) + file);
        }

        RandomAccessFile raf = null;
        try {
            // The file is opened with a mode string here because the same handle later rewrites
            // the EOCD and truncates the file.
            raf = new RandomAccessFile(file, StringDecoder.decode(new byte[] { }, 98));
            long fileLength = raf.length();
            byte[] endMagicBuffer = new byte[6];

            // confirm the trailing magic
            raf.seek(fileLength - endMagicBuffer.length);
            raf.readFully(endMagicBuffer);
            if (!matchesEndMagic(endMagicBuffer)) {
                throw new Exception(StringDecoder2.decode(new byte[] { }, 95));
            }

            // read the length of the extra data
            raf.seek(fileLength - endMagicBuffer.length - 2);
            int commentExtraLength =  readShortLittleEndian(raf);
            if (commentExtraLength <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[] { }, 221));
            }

            // the comment length goes back to the comment before the block (0 if none); the block is cut off
            SigningBlockParser eocd = EndRecordFinder.findEndRecord(raf);
            raf.seek((Long) eocd.getOffset() + 22 - 2);
            // The block is removed from the comment length: a 24-byte comment holding a 16-byte
            // ciphertext becomes 24 - (2 + 16 + 6) = 0.
            writeShortLittleEndian(ZipUtils.readIntAt((ByteBuffer) eocd.getBuffer(), 20) - (2 + commentExtraLength + endMagicBuffer.length), raf);
            // Truncating by the same amount drops the block from the end of the file, leaving the
            // EOCD and any earlier comment intact.
            raf.setLength(file.length() - (2 + commentExtraLength + endMagicBuffer.length));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }

        return true;
    }

    // Reads the channel first, so the removal fails unless the block decrypts
    public static boolean removeChannelVerified(File file) throws Exception {
        if (
                file == null || !file.exists() || !file.isFile()
        ) {
            throw new Exception(StringDecoder.decode(new byte[] { }, 75) + file);
        }
        // Nothing is opened for writing until this decryption has succeeded.
        readChannel(file);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecoder.decode(new byte[] { }, 208));
            long fileLength = raf.length();
            byte[] endMagicBuffer = new byte[6];

            // confirm the trailing magic
            raf.seek(fileLength - endMagicBuffer.length);
            raf.readFully(endMagicBuffer);
            if (!matchesEndMagic(endMagicBuffer)) {
                throw new Exception(StringDecoder.decode(new byte[] { }, 46));
            }

            // read the length of the extra data
            raf.seek(fileLength - endMagicBuffer.length - 2);
            int commentExtraLength =  readShortLittleEndian(raf);
            if (commentExtraLength <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[] { }, 78));
            }

            // the comment length goes back to the comment before the block (0 if none); the block is cut off
            SigningBlockParser eocd = EndRecordFinder.findEndRecord(raf);
            raf.seek((Long) eocd.getOffset() + 22 - 2);
            // Same arithmetic as removeChannel: comment length and file size both shrink by 2 +
            // ciphertext length + 6.
            writeShortLittleEndian(ZipUtils.readIntAt((ByteBuffer) eocd.getBuffer(), 20) - (2 + commentExtraLength + endMagicBuffer.length), raf);
            raf.setLength(file.length() - (2 + commentExtraLength + endMagicBuffer.length));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }

        return true;
    }

    // Always reports true; the entry lookups do not change the result
    public static boolean isJarValid(File jarFile) {
        try {
            JarFile jar = new JarFile(jarFile);

            // Look up a fixed entry
            JarEntry namedEntry = jar.getJarEntry(StringDecoder.decode(new byte[] { }, 209));

            JarEntry matchingEntry = null;
            // Find the first entry matching the pattern
            Enumeration<JarEntry> entries = jar.entries();
            while(entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Stops at the first entry whose name matches the pattern, then fetches that entry
                // again by its name.
                if (entry.getName().matches(StringDecoder2.decode(new byte[] { }, 229))) {
                    matchingEntry = jar.getJarEntry(entry.getName());
                    break;
                }
            }

            if (namedEntry != null && matchingEntry != null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public String toString() {
        // Joins four labels with the four part fields, which print as null unless assigned
        // elsewhere.
        return StringDecoder2.decode(new byte[] { }, 134) + endRecord + StringDecoder2.decode(new byte[] { }, 180) + centralDirectory + StringDecoder2.decode(new byte[] { }, 202) + localHeader + StringDecoder.decode(new byte[] { }, 164) + dataDescriptor;
    }

    /**
     * Opens its own handle on the file and closes it in finally; writeChannel uses it to skip
     * archives that already end with the magic.
     */
    private static boolean hasEndMagic(File file) throws IOException {
        RandomAccessFile rwFile = null;
        try {
            rwFile = new RandomAccessFile(file, StringDecoder.decode(new byte[] { }, 86));
            final long length = rwFile.length();
            final byte[] magicBuf = new byte[6];
            // A file shorter than six bytes makes this seek offset negative, and the resulting
            // IOException propagates.
            rwFile.seek(length - magicBuf.length);
            rwFile.readFully(magicBuf);
            return matchesEndMagic(magicBuf);
        } finally {
            if (null != rwFile) {
                rwFile.close();
            }
        }
    }

    /**
     * Compares the buffer byte by byte with the first six bytes of ChannelMagic.magic.
     */
    private static boolean matchesEndMagic(byte[] magicBuf) {
        if (magicBuf.length != 6) {
            return false;
        }

        for (int i = 0; i < 6; i++) {
            if(magicBuf[i] != ChannelMagic.magic[i]) {
                return false;
            }
        }

        return true;
    }

    // Parses a hex string into bytes; returns null for an odd length
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        if (len % 2 == 1) {
            return null;
        }

        byte[] b = new byte[len / 2];
        for (int i = 0; i != b.length; i++) {
            int pos = i * 2;
            // Each pair of hex digits becomes one byte: "0aff" gives 0x0a and (byte) 0xff = -1; a
            // non-hex pair throws NumberFormatException from parseInt.
            b[i] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
        }
        return b;
    }
}
