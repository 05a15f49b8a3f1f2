/*
 * Uses a key pair held in a platform KeyStore to encrypt strings to Base64 text and decrypt them
 * back. Both entry points get a Cipher and a KeyStore, load the store with no parameters, and call
 * ensureKeyPair. ensureKeyPair creates the pair under the alias only if it is absent, using a
 * KeyPairGeneratorSpec on API levels 18 to 22 and a spec built through reflection on 23 and above.
 * Encryption uses the public key of the stored certificate, and decryption uses the stored private
 * key. Both methods are synchronized on the class, so the check-then-generate step cannot run in
 * both at once.
 */
package com.xiaomi.onetrack.config2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {
    /**
     * Decoded from a zero-length byte array with a named charset; if that throws, the message is
     * logged and the literal "" is used instead. AesHelper.sortedDigest appends it before
     * reordering.
     */
    public static final String emptyString;
    static {
        String ret;
        try {
            ret = new String(new byte[]{}, StringDecoder.decode(new byte[]{}, 129));
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 42),
                    e.getMessage());
            ret = "";
        }
        emptyString = ret;
    }

    private static final String keyAlias =
            StringDecoder2.decode(new byte[]{}, 244);
    private static final String keyAlgorithm =
            StringDecoder2.decode(new byte[]{}, 85);
    private static final String keyStoreName =
            StringDecoder.decode(new byte[]{}, 164);
    private static final String keyProviderName =
            StringDecoder.decode(new byte[]{}, 203);

    /**
     * Returns null when the alias has no certificate, for example when ensureKeyPair skipped
     * generation below API 18 or logged a generation failure. Otherwise the plaintext is converted
     * with a named charset, encrypted with the public key, and Base64-encoded with DEFAULT flags,
     * which insert line breaks.
     */
    public static synchronized String encryptRsa(Context context, String value) throws Exception {
        Cipher cipher =
                Cipher.getInstance(StringDecoder.decode(new byte[]{}, 10));
        KeyStore keyStore =
                KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 91));
        // load(null) initializes a provider-backed store that needs no input stream or password;
        // containsAlias and getCertificate throw a KeyStoreException if the store was never
        // loaded.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate cert =
                keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 165));
        if (cert != null) {
            cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StringDecoder.decode(new byte[]{}, 44))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Decodes the Base64 text with DEFAULT flags to match encryptRsa, decrypts with the stored
     * private key, and rebuilds the string with a named charset; exceptions propagate to the
     * caller.
     */
    public static synchronized String decryptRsa(Context context, String encryptedVal) throws Exception {
        Cipher cipher =
                Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 57));
        KeyStore keyStore =
                KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 230));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // getKey is called with a null password; if the alias holds no key, it returns null and
        // cipher.init then throws.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder2.decode(new byte[]{}, 221), null));
        byte[] bytes = cipher.doFinal(Base64.decode(encryptedVal, Base64.DEFAULT));
        return new String(bytes, StringDecoder2.decode(new byte[]{}, 249));
    }

    /**
     * Any Throwable, including reflection errors and LinkageError, is logged and swallowed, so
     * callers carry on and meet the missing key later. Below API 18 nothing is generated.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{}, 184))) {
                if (Build.VERSION.SDK_INT >= 18) {
                    if (Build.VERSION.SDK_INT < 23) {
                        generateKeyPairWithSpec(context);
                    } else {
                        generateKeyPairViaReflection();
                    }
                }
            }
        } catch (Throwable th) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 233),
                    StringDecoder.decode(new byte[]{}, 158),
                    th);
        }
    }

    /**
     * Creates a pair valid from now until one year ahead, with serial number 1337, a subject
     * principal and the alias. The pair that generateKeyPair returns is discarded, and the encrypt
     * and decrypt methods read the keys back from the KeyStore by alias.
     */
    @TargetApi(18)
    private static void generateKeyPairWithSpec(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar notBefore = new GregorianCalendar();
        Calendar notAfter = new GregorianCalendar();
        notAfter.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec keyPairGeneratorSpec =
                new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder.decode(new byte[]{}, 134))
                .setSubject(new X500Principal(StringDecoder2.decode(new byte[]{}, 227)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(notBefore.getTime())
                .setEndDate(notAfter.getTime())
                .build();
        KeyPairGenerator privateKeyPairGenerator =
                KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 222),
                        StringDecoder2.decode(new byte[]{}, 14));
        privateKeyPairGenerator.initialize(keyPairGeneratorSpec);
        privateKeyPairGenerator.generateKeyPair();
    }

    // Builds the key pair spec and generator through reflection (API level 23 and above).
    private static void generateKeyPairViaReflection() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> builderClass =
                Class.forName(StringDecoder.decode(new byte[]{}, 50));
        if (builderClass != null) {
            Constructor<?> builderConstructor = builderClass.getConstructor(String.class, Integer.TYPE);
            Class<?> constantsClass =
                    Class.forName(StringDecoder2.decode(new byte[]{}, 124));
            Field firstFlagField = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 135));
            int i = firstFlagField.getInt(null);
            Field secondFlagField = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 225));
            // The builder is constructed with an alias string and one int made by OR-ing two
            // integer constants read from static fields, so both flags are set at once.
            Object builder = builderConstructor.newInstance(StringDecoder2.decode(new byte[]{}, 188), Integer.valueOf(i | secondFlagField.getInt(null)));
            // Two setters are invoked, each with a String array read from static fields of the
            // constants class: the first array holds two values and the second holds one.
            Method firstSetter = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 11), String[].class);
            String[] values = new String[2];
            values[0] = (String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 170)).get(null);
            values[1] = (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 171)).get(null);
            firstSetter.invoke(builder, new Object[]{new String[]{values[0], values[1]}});
            builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 34), String[].class).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 227)).get(null)}});
            // The no-argument builder method produces the spec object, which is later passed to
            // the generator's init method as an AlgorithmParameterSpec.
            Object spec = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 136), new Class[0]).invoke(builder, new Object[0]);
            Class<?> generatorClass =
                    Class.forName(StringDecoder.decode(new byte[]{}, 114));
            if (generatorClass != null) {
                Method factoryMethod = generatorClass.getMethod(StringDecoder2.decode(new byte[]{}, 169), String.class, String.class);
                // The static factory is invoked with two strings and its result is cast to
                // KeyPairGenerator. The pair that generateKeyPair returns below is discarded
                // again, and encryptRsa and decryptRsa read it back by alias.
                KeyPairGenerator generator = (KeyPairGenerator) factoryMethod.invoke(null, StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 91));
                Method initMethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 120), AlgorithmParameterSpec.class);
                initMethod.invoke(generator, spec);
                generator.generateKeyPair();
            }
        }
    }
}
