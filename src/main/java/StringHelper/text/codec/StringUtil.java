/*
 * Turns a byte array into a String by reading it as UTF-8. Every other method here, including
 * those of the nested Keys.StringDecoder and Keys.StringDecoder2 classes, forwards to decode, so
 * all names give identical results for the same bytes.
 */
package StringHelper.text.codec;

import java.nio.charset.StandardCharsets;

/**
 * The hidden-string decoders that the code calls under many names. None decodes: each returns
 * the bytes it is given as they are, as a String.
 */
public final class StringUtil {

    /**
     * The key is never read, so the same bytes give the same String whatever key is passed; a null
     * array makes the String constructor throw a NullPointerException.
     */
    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String ByteStringDecoder(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    /**
     * Keys only groups the two nested forwarding classes; it holds no state and every method in it
     * ends in StringUtil.decode.
     */
    public static final class Keys {

        public static final class StringDecoder {

            public static String decode(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }

            public static String decodeBytes(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }

            public static String decodeString(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }

            public static String ByteStringDecoder(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }
        }

        public static final class StringDecoder2 {

            public static String decode(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }

            public static String decodeBytes(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }

            public static String decodeString(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }

            public static String ByteStringDecoder(byte[] bytes, int key) {
                return StringUtil.decode(bytes, key);
            }
        }
    }
}
