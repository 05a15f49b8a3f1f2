/*
 * Forwards decode to StringUtil.decode and returns its String unchanged.
 */
package StringHelper.text.codec;

/** A hidden-string decoder under another name: see {@link StringUtil}. */
public final class StringPool {

    public static String decode(byte[] bytes, int key) {
        return StringUtil.decode(bytes, key);
    }
}
