/*
 * Computes message digests and writes bytes as hex text. Each digest helper gets a new
 * MessageDigest through getDigest and, for string input, first converts the text to bytes with a
 * named charset. It then passes the digest bytes to toHex, which looks up each nibble in a
 * lowercase or uppercase table. md5HexString takes a separate path and formats its digest through
 * a BigInteger, and hashString feeds it the default-charset bytes of a non-empty string.
 */
package com.xiaomi.onetrack.config2;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final char[] HEX_LOWER = {'0', '1',
            '2', '3',
            '4', '5',
            '6', '7',
            '8', '9',
            'a', 'b',
            'c', 'd',
            'e', 'f'};
    private static final char[] HEX_UPPER = {'0', '1',
            '2', '3',
            '4', '5',
            '6', '7',
            '8', '9',
            'A', 'B',
            'C', 'D',
            'E', 'F'};
    private static final String defaultCharset =
            StringDecoder2.decode(new byte[]{}, 216);

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that carries
     * only the message, so callers need no throws clause.
     */
    public static MessageDigest getDigest(String digestName) {
        try {
            return MessageDigest.getInstance(digestName);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestBytes(String str) {
        return digestWithPrimary(getBytesWithCharset(str,
                StringDecoder2.decode(new byte[]{}, 146)));
    }

    public static byte[] digestBytesAlt(String input) {
        return digestWithSecondary(getBytesWithCharset(input,
                StringDecoder2.decode(new byte[]{}, 158)));
    }

    public static byte[] digestWithAlgorithm(String str) {
        MessageDigest secondaryDigest = getSecondaryDigest();
        byte[] bytesWithCharset = getBytesWithCharset(str,
                StringDecoder2.decode(new byte[]{}, 199));
        return secondaryDigest.digest(bytesWithCharset);
    }

    public static String digestHexOfBytes(String str) {
        return toHex(digestBytes(str),
                true);
    }

    public static String digestHex(String input) {
        return toHex(digestBytesAlt(input),
                true);
    }

    public static String digestHexAlt(String str) {
        return toHex(digestWithAlgorithm(str),
                true);
    }

    /**
     * Null or empty input returns "" without hashing; otherwise the default-charset bytes go to
     * md5HexString.
     */
    public static String hashString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        byte[] input = value.getBytes();
        return md5HexString(input);
    }

    public static String toHexDigest(byte[] data) {
        return toHex(digestWithPrimary(data),
                true);
    }

    public static String digestHexBytes(byte[] input) {
        return toHex(digestWithSecondary(input),
                true);
    }

    /**
     * Reads the digest as a positive BigInteger (signum 1) so a first byte of 0x80 or more is not
     * taken as negative, formats it with a pattern string, and lowercases the result; null data or
     * any failure returns the empty string.
     */
    public static String md5HexString(byte[] data) {
        String hexString;
        hexString = "";
        if (data != null) {
            try {
                MessageDigest instance =
                        MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 168));
                instance.update(data);
                byte[] digest = instance.digest();
                BigInteger bigInteger = new BigInteger(1, digest);
                hexString = String.format(StringDecoder2.decode(new byte[]{}, 94), bigInteger);
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 250),
                        StringDecoder2.decode(new byte[]{}, 21) + e);
                return hexString.toLowerCase();
            }
        }
        return hexString.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 3));
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 58));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 223));
    }

    /**
     * Despite its name, this hashes with getDefaultDigest; getSecondaryDigest is used only by
     * digestWithAlgorithm.
     */
    public static byte[] digestWithSecondary(byte[] input) {
        return getDefaultDigest().digest(input);
    }

    public static byte[] digestWithPrimary(byte[] input) {
        return getPrimaryDigest().digest(input);
    }

    /**
     * Writes two characters per byte, so the output is twice the input length; toLowerCase picks
     * the a-f table, otherwise A-F.
     */
    public static String toHex(byte[] bytes, boolean toLowerCase) {
        return new String(encodeHex(bytes,
                toLowerCase ? HEX_LOWER : HEX_UPPER));
    }

    /**
     * Sizes the output as length << 1, that is length*2. Each byte writes its high nibble and then
     * its low nibble, so byte 0x3C gives '3' then 'C' with the uppercase table. Masking with 0xF0
     * before the unsigned shift keeps the index of a negative byte within 0-15.
     */
    private static char[] encodeHex(byte[] data, char[] hexArray) {
        int length =
                data.length;
        char[] result =
                new char[length << 1];
        int index = 0;
        for (byte j : data) {
            result[index++] = hexArray[(j & 0xF0) >>> 4];
            result[index++] = hexArray[j & 0xF];
        }
        return result;
    }

    /**
     * Returns null for null input and also for an unsupported charset name, because that exception
     * is swallowed and bytes stays null.
     */
    private static byte[] getBytesWithCharset(String str, String charset) {
        byte[] bytes = null;
        if (str == null) {
            return null;
        }
        try {
            bytes = str.getBytes(charset);
        } catch (UnsupportedEncodingException ignored) {
        }
        return bytes;
    }
}
