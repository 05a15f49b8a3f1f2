/*
 * A pair of strings that refuses nulls at construction and exposes Pair's first and second as key
 * and value.
 */
package app.http.api;

import android.util.Pair;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class StringPair extends Pair<String, String> {
    public StringPair(String key, String value) {
        super(key, value);
        // These checks run after the superclass constructor; when both are null, the key error is
        // the one thrown.
        if (key == null) {
            throw new IllegalArgumentException(StringDecoder2.ByteStringDecoder(new byte[]{},140));
        } else if (value == null) {
            throw new IllegalArgumentException(StringDecoder2.ByteStringDecoder(new byte[]{},157));
        }
    }

    public String getKey() {
        return this.first;
    }

    public String getValue() {
        return this.second;
    }
}
