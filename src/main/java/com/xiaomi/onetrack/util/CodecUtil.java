/*
 * Base64-encodes a string's bytes without line breaks, giving "" for null or empty input.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;
import android.util.Base64;

/** Encodes the stored custom data that rides along in every event's common payload. */
public class CodecUtil {

    public static String encode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
    }
}
