/*
 * Converts between bytes and NO_WRAP Base64 text. It also hands out the local store key, creating
 * and saving a random one on first use.
 */
package com.xiaomi.onetrack.config2;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.onetrack.util.PrefsStore;

import java.security.SecureRandom;

/** Base64 for keys and stored records, and the local store's key (made once, kept in settings). */
public class Base64Util {

    /**
     * A null array gives "" rather than throwing.
     */
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * Synchronized so two first callers cannot each make and save a different key. On first use 16
     * random bytes are saved as Base64, then decoded back, so every call returns the same 16
     * bytes.
     */
    public static synchronized byte[] getKeyBytes() {
        String key = PrefsStore.getStoreKey();
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = encode(bytes);
            PrefsStore.setStoreKey(key);
        }
        return decode(key);
    }
}
