/*
 * Maps small integer ids to storage keys produced by StringDecoder and StringDecoder2, and reads
 * and writes the values in MmkvStore. Byte arrays are stored as hex strings through
 * DeviceInfo.bytesToHex and read back with hexStringToBytes. Integers are stored directly. Each
 * method accepts only its own set of ids, ignores any other id, and chooses the key with a
 * separate decode call.
 */
package app.sdk.core.params.store.local;

import android.content.Context;

import com.qsbrdd.DeviceInfo;

import ads.mediation.util.MmkvStore;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public final class ConfigStore {

    /**
     * Does nothing; no method here needs setup first.
     */
    public static void init(Context appContext) {
    }

    public static byte[] loadEncodedValue(int id) {
        String key;
        switch (id) {
            case 19:
                key = StringDecoder2.decode(new byte[0], 79);
                break;
            case 20:
                key = StringDecoder.decode(new byte[0], 117);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[0], 135);
                break;
            case 22:
                key = StringDecoder.decode(new byte[0], 155);
                break;
            case 24:
                key = StringDecoder.decode(new byte[0], 208);
                break;
            case 25:
                key = StringDecoder2.decode(new byte[0], 122);
                break;
            default:
                // Ids outside 19 to 22, 24 and 25 give an empty array without touching storage.
                return "".getBytes();
        }
        // A key that has never been stored reads as the empty string, which is then passed to
        // hexStringToBytes.
        String store = MmkvStore.getString(key, "");
        return DeviceInfo.hexStringToBytes(store);
    }

    public static void setIntValue(int id, int value) {
        String key;
        switch (id) {
            case 12:
                key = StringDecoder.decode(new byte[0], 81);
                break;
            case 23:
                key = StringDecoder2.decode(new byte[0], 35);
                break;
            default:
                // Only ids 12 and 23 are written; other ids are dropped silently.
                return;
        }
        MmkvStore.putInt(key, value);
    }

    public static int getIntValue(int id) {
        try {
            String key;
            switch (id) {
                case 12:
                    key = StringDecoder.decode(new byte[0], 169);
                    break;
                case 23:
                    key = StringDecoder.decode(new byte[0], 124);
                    break;
                default:
                    // Unknown ids and any exception while reading give 0, the same as a stored 0
                    // or a missing key.
                    return 0;
            }
            return MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void storeBytes(int id, byte[] value) {
        String key;
        switch (id) {
            case 19:
                key = StringDecoder2.decode(new byte[0], 50);
                break;
            case 20:
                key = StringDecoder.decode(new byte[0], 55);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[0], 68);
                break;
            case 22:
                key = StringDecoder2.decode(new byte[0], 59);
                break;
            case 24:
                key = StringDecoder.decode(new byte[0], 55);
                break;
            case 25:
                key = StringDecoder.decode(new byte[0], 64);
                break;
            default:
                return;
        }
        // The bytes are turned into hex text, because the value is written as a string.
        MmkvStore.putString(key, DeviceInfo.bytesToHex(value));
    }
}
