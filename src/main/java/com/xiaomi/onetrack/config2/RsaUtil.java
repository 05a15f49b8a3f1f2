/*
 * Encrypts bytes with an RSA public key, either from Base64 key text through loadPublicKey or from
 * raw key bytes given to encryptWithKey. Both paths parse the key, set up a Cipher in encrypt mode
 * and run doFinal over the whole input at once. Both catch every exception, log it and return
 * null, so callers must check for null because nothing is thrown.
 */
package com.xiaomi.onetrack.config2;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    private static final String KEY_ALGORITHM = null;
    public static final String PUBLIC_KEY_PEM = null;
    private static final String KEY_FORMAT = null;
    private static final String CIPHER_TRANSFORM = null;
    private static final String CIPHER_PROVIDER = null;

    public static byte[] encrypt(byte[] data) throws Exception {
        byte[] encryptedData = null;
        try {
            // loadPublicKey decodes this Base64 text into X.509 key data before building the key.
            RSAPublicKey pubKey = loadPublicKey(StringDecoder2.decode(new byte[]{}, 92));
            // Unlike encryptWithKey, this names a provider as well as a transformation.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 59));
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // The whole input goes through one doFinal call, so input longer than one RSA block
            // for this key and padding throws and ends as null.
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.format(StringDecoder2.decode(new byte[]{}, 69)), StringDecoder2.decode(new byte[]{}, 156), e);
        }
        return encryptedData;
    }
    

    /**
     * Takes raw X.509 bytes, not Base64 text. The cast fails if the factory returns a key that is
     * not RSA.
     */
    private static RSAPublicKey parsePublicKey(byte[] raw) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(raw);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 173));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
    

    public static byte[] encryptWithKey(byte[] key, byte[] data) {
        byte[] encryptedData = null;
        try {
            RSAPublicKey pubKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 209));
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 209), e);
            encryptedData = null;
        }
        return encryptedData;
    }
    

    // Older platform versions ask for an explicit provider for the key factory.
    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        KeyFactory keyFactory;
        // From API level 28 onward, the default provider lookup is used.
        if (Build.VERSION.SDK_INT >= 28) {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 188));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 98));
        }
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Util.decode(publicKeyStr));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
}
