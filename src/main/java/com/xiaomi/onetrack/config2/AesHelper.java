/*
 * Encrypts and decrypts byte arrays and strings with javax.crypto, and computes a digest of a
 * reordered string. The string entry points turn text into bytes with the platform default
 * charset. They pass those bytes through encrypt or decryptWithKeyString, then write the
 * ciphertext as lowercase hex or as URL-safe, unwrapped Base64, or read it back from those forms.
 * The key generator is created once in the static initializer and shared by every generateKey
 * call. The cipher methods log any exception and return null instead of throwing it.
 */
package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    private static final String sourceTag =
            StringDecoder2.decode(new byte[]{}, 107);

    /**
     * Set up once at class load with a 128-bit key size and shared by all callers; if setup
     * throws, the error is logged and the field stays null, and generateKey depends on this setup
     * having succeeded.
     */
    private static KeyGenerator keyGenerator;
    static {
        try {
            keyGenerator =
                    KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 3));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(StringDecoder.decode(new byte[]{}, 98)),
                    StringDecoder.decode(new byte[]{}, 41),
                    e);
        }
    }

    private static final String keyAlgorithm =
            StringDecoder2.decode(new byte[]{}, 209);
    private static final String encoding =
            StringDecoder2.decode(new byte[]{}, 222);

    /**
     * Returns the raw encoded bytes of a fresh key from the shared generator; the length follows
     * the 128-bit size set at class load, so 16 bytes.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Builds a new key spec and a new Cipher on each call, so no cipher state carries over between
     * calls; any exception, such as a key length the cipher rejects, is logged and yields null.
     */
    public static byte[] encrypt(byte[] content, byte[] key) {
        try {
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 185));
            Cipher cipher =
                    Cipher.getInstance(StringDecoder.decode(new byte[]{}, 252));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(StringDecoder.decode(new byte[]{}, 187)),
                    StringDecoder2.decode(new byte[]{}, 70),
                    e);
        }
        return null;
    }

    /**
     * Mirrors encrypt in decrypt mode; on failure it logs the exception and then a second line
     * with the content and key lengths, and returns null.
     */
    public static byte[] decrypt(byte[] content, byte[] key) {
        try {
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 106));
            Cipher cipher =
                    Cipher.getInstance(StringDecoder.decode(new byte[]{}, 135));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 171),
                    StringDecoder2.decode(new byte[]{}, 203),
                    e);
            Logger2.error(StringDecoder2.decode(new byte[]{}, 79),
                    StringDecoder2.decode(new byte[]{}, 142) + content.length + StringDecoder.decode(new byte[]{}, 108) +
                            key.length);
            return null;
        }
    }

    /**
     * Parses two hex digits per output byte, high digit first; for example "1f" gives high 1 and
     * low 15, so 1*16+15 = 31. Null or empty input gives null, an odd length drops the trailing
     * digit because the loop runs length/2 times, and a non-hex digit makes Integer.parseInt
     * throw.
     */
    private static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                int high =
                        Integer.parseInt(hexString.substring(i * 2,
                                i * 2 + 1),
                                16);
                int low =
                        Integer.parseInt(hexString.substring(i * 2 + 1,
                                i * 2 + 2),
                                16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    public static String encryptToHex(String content, String key) {
        byte[] encrypted = encryptString(content,
                key);
        // A null from encrypt passes through as null instead of being hex-encoded.
        return encrypted == null ? null : HashUtils.toHex(encrypted, true);
    }

    public static String encryptToBase64(String content, String key) {
        byte[] encrypted = encryptString(content,
                key);
        // URL_SAFE writes '-' and '_' in place of '+' and '/', and NO_WRAP keeps the output on one
        // line, so decryptFromBase64 must decode with the same flags.
        return encrypted == null ? null : Base64.encodeToString(encrypted,
                Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Uses the platform default charset for both content and key, so the byte length of the key
     * string decides whether the cipher accepts the key.
     */
    private static byte[] encryptString(String content, String key) {
        return encrypt(content.getBytes(),
                key.getBytes());
    }

    /**
     * Reverses encryptToHex: the hex text is parsed to bytes, decrypted with the key string's
     * bytes, and the plaintext is rebuilt with the default charset.
     */
    public static String decryptHex(String content, String firstKey) {
        return new String(decryptWithKeyString(hexStringToBytes(content),
                firstKey));
    }

    /**
     * Reverses encryptToBase64 and decodes with the same NO_WRAP and URL_SAFE flags.
     */
    public static String decryptFromBase64(String encodedContent, String key) {
        byte[] content;
        content = Base64.decode(encodedContent,
                Base64.NO_WRAP | Base64.URL_SAFE);
        byte[] result = decryptWithKeyString(content,
                key);
        return new String(result);
    }

    /**
     * Follows the same steps as decrypt but takes the key as a string; a null key string reaches
     * SecretKeySpec as null, which throws, and the exception is caught here, giving null.
     */
    private static byte[] decryptWithKeyString(byte[] content, String keyString) {
        try {
            byte[] keyBytes = keyToBytes(keyString);
            SecretKeySpec keySpec =
                    new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 88));
            Cipher cipher =
                    Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 180));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(StringDecoder2.decode(new byte[]{}, 26)),
                    StringDecoder2.decode(new byte[]{}, 136),
                    e);
            return null;
        }
    }

    private static byte[] keyToBytes(String keyString) {
        if (keyString == null) {
            return null;
        }
        return keyString.getBytes();
    }

    /**
     * Appends KeyStoreHelper.emptyString, reorders the characters, and hashes the result with
     * HashUtils.hashString; on an exception it logs and returns the empty string it started with.
     */
    public static String sortedDigest(String input) {
        String output = "";
        try {
            String randomSortedStr = input + KeyStoreHelper.emptyString;
            char temp;
            char[] arr = randomSortedStr.toCharArray();
            // Reorders the characters before hashing them.
            for (int i = 0; i < arr.length; i++) {
                // Compares every position i against each j except the last and swaps when arr[i]
                // is smaller; for "ba", i=1 and j=0 see 'a' < 'b' and swap, giving "ab".
                for (int j = 0; j < arr.length - 1; j++) {
                    if (arr[i] < arr[j]) {
                        temp = arr[i];
                        arr[i] = arr[j];
                        arr[j] = temp;
                    }
                }
            }
            output = HashUtils.hashString(new String(arr));
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 15),
                    "" + StringDecoder2.decode(new byte[]{}, 105));
        }
        return output;
    }
}
