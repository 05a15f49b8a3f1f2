/*
 * decode and ByteStringDecoder2 both forward to StringUtil.decode, so either name returns the
 * given bytes read as UTF-8, whatever the key.
 */
package StringHelper.text.codec;

/** A hidden-string decoder under another name: see {@link StringUtil}. */
public final class StringCodec {

    public static String decode(byte[] bytes, int key) {
        return StringUtil.decode(bytes, key);
    }

    public static String ByteStringDecoder2(byte[] bytes, int key) {
        return StringUtil.decode(bytes, key);
    }
}
