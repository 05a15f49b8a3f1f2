/*
 * Reads and writes one string value in a shared PrefsStore. The store name and the keys come from
 * decoder calls rather than literals.
 */
package app.ad.service;

import ad.util.PrefsStore;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class StringStore {
    /**
     * Created once when the class loads, and shared by both methods.
     */
    public static PrefsStore store = new PrefsStore(StringDecoder.decode(new byte[]{}, 124));

    public static String getValue() {
        return store.getString(StringDecoder.decode(new byte[]{}, 151), "");
    }

    public static void putValue(String value) {
        // The write key comes from ByteStringDecoder, while the read key comes from StringDecoder.
        store.putString(ByteStringDecoder.decode(new byte[]{}, 78), value);
    }
}
