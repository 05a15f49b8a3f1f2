/*
 * NO_WRAP keeps the encoded text on one line, with no inserted newlines.
 */
package ads.mediation.util;

import android.util.Base64;

/** Base64 text codec of the encoded config table and of the server's encoded replies. */
public final class Logger4 {

    private Logger4() {
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Null input or malformed Base64 gives null instead of an exception.
            return null;
        }
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
