/*
 * Wraps a single multi-process MMKV store behind typed static get and put calls. init must run
 * first: it starts MMKV when no root directory is set, performs a one-time migration of older
 * values, and starts AppRunTimer. Every accessor reopens the store by its id through getMMKV, so
 * all of them need MMKV already initialized. The store id is produced at class load by a chained
 * XOR decode.
 */
package ads.mediation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public final class MmkvStore {
    /**
     * Guards only the MMKV start-up and migration within one process; AppRunTimer is initialized
     * on every init call regardless.
     */
    private static boolean initialized = false;
    private static final String storeId = new String(xorDecode(new byte[]{}, Integer.valueOf(29)));

    private MmkvStore() {
    }

    // Undoes the chained XOR encoding in place; the first byte is XORed with the seed.
    private static byte[] xorDecode(byte[] inputBuff, Integer seed){
        // Walking from the end matters: each byte is XORed with its still-encoded predecessor, so
        // encoded [a, b, c] decodes to [a^seed, b^a, c^b]; a forward pass would use
        // already-decoded values.
        for (int i = inputBuff.length-1; i>0 ; i--){
            inputBuff[i] = (byte) (inputBuff[i] ^ inputBuff[i-1]);
        }
        if (inputBuff.length > 0) {
            inputBuff[0] = (byte) (inputBuff[0] ^ seed.byteValue());
        }
        return inputBuff;
    }

    public static void init(Context context) {
        if (!initialized) {
            // Skipping initialize when a root directory exists avoids starting MMKV twice if the
            // host app already did.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            migrateLegacyPrefs(context);
        }
        AppRunTimer.instance().init();

        initialized = true;
    }

    public static MMKV getMMKV() {
        // Multi-process mode lets other processes of the app share the same store file.
        return MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
    }

    // One-time migration of values from the default MMKV instance or legacy SharedPreferences.
    private static void migrateLegacyPrefs(Context context) {
        // Migration runs only when this int is still zero and the migrated flag is unset, so a
        // store that already holds the value is left alone.
        int storedValue = getInt(StringDecoder.ByteStringDecoder(new byte[]{},234), 0);
        if (storedValue == 0) {
            String migratedKey = StringDecoder2.ByteStringDecoder(new byte[]{},158);
            boolean migrated = getBoolean(migratedKey, false);
            if (!migrated) {
                String defaultKey = StringDecoder2.ByteStringDecoder(new byte[]{},123);
                int i = MMKV.defaultMMKV().getInt(defaultKey, 0);
                // A zero in the default MMKV instance leads to copying one other default-instance
                // int into this store; a nonzero value instead leads to importing all entries from
                // the legacy SharedPreferences file.
                if (i == 0) {
                    int legacySoId = MMKV.defaultMMKV().getInt(StringDecoder.ByteStringDecoder(new byte[]{},254), 0);
                    putInt(StringDecoder.ByteStringDecoder(new byte[]{},149), legacySoId);
                } else {
                    SharedPreferences legacyPrefs = context.getSharedPreferences(StringDecoder.ByteStringDecoder(new byte[]{},221), Context.MODE_PRIVATE);
                    MMKV mmkv = getMMKV();
                    mmkv.importFromSharedPreferences(legacyPrefs);
                }
                String doneKey = StringDecoder2.ByteStringDecoder(new byte[]{},131);
                // The done flag is set after either branch, so a later init skips migration even
                // if the copied value was zero.
                putBoolean(doneKey, true);
            }
        }
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void clear() {
        getMMKV().clearAll();
    }


}
