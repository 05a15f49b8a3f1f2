/*
 * Static helpers for timing, amount formatting, hashing, package signatures and device capability
 * checks. Every method first hands its arguments to PatchProxy.proxy with the shared
 * changeQuickRedirect and its own index number, and returns the patch's result whenever
 * isSupported is set. A level value is read once through reflection into cachedLevel. That value
 * is then compared against 4, 6 and 0 by isLevelAtLeastFour, isLevelAtLeastSix and isSkipLogin.
 * isAvailable combines the level-four check with a reflected boolean flag, while checkUidEnabled
 * needs level six before it invokes a reflected method with the process uid.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.wali.basetool.KeyValueStore;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

public class SocketTouch {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int LEVEL_FOUR = 4;
    private static final int LEVEL_SIX = 6;
    // -1 until the level has been read once
    private static int cachedLevel = -1;

    /**
     * Random.nextInt(n) yields 0..n-1, so adding 1 gives 1..n; n must be positive or nextInt
     * throws IllegalArgumentException.
     */
    public static int randomUpTo(int n) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{n}, null, changeQuickRedirect, true, 1791, new Class[]{int.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            return new Random().nextInt(n) + 1;
        }
    }

    /**
     * Subtracts a stored millisecond offset from the current epoch time, or returns the raw time
     * when nothing is stored; for example now 1000 and stored "200" give "800". A non-numeric
     * stored value makes Long.valueOf throw NumberFormatException.
     */
    public static String getTimeDelta() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            KeyValueStore store = KeyValueStore.getInstance();
            String offset = store.getValue(StringDecoder.decode(new byte[]{}, 60));
            long now = Calendar.getInstance().getTimeInMillis();
            if (!TextUtils.isEmpty(offset)) {
                return String.valueOf(now - Long.valueOf(offset).longValue());
            } else {
                return String.valueOf(now);
            }
        }
    }

    /**
     * The amount is in hundredths: 500 has no remainder and returns "5", while 550 leaves 50 and
     * is formatted from 5.5 with the decoded format string. A negative amount such as -550 also
     * leaves a nonzero remainder and is formatted.
     */
    public static String formatAmount(long amount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(amount)}, null, changeQuickRedirect, true, 1792, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            String whole = String.valueOf(amount / 100L);
            return amount % 100.0 != 0.0 ? String.format(StringDecoder.decode(new byte[]{}, 220), amount / 100.0) : whole;
        }
    }

    public static String getShortDigest(String s) {
        String digest;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 1801, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            digest = (String) proxy.result;
        } else {
            try {
                // Base64 flag 8 is URL_SAFE, so '-' and '_' replace '+' and '/'. Any failure,
                // including a null input or an encoding shorter than 16 characters, is caught and
                // yields "".
                digest = Base64.encodeToString(MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 2)).digest(s.getBytes()), 8).substring(0, 16);
            } catch (Exception e) {
                e.printStackTrace();
                digest = "";
            }
        }

        return digest;
    }

    public static String buildToken(String s, String s2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s, s2}, null, changeQuickRedirect, true, 1790, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            // Null and empty inputs both become "", so the concatenation never contains the text
            // "null".
            if (TextUtils.isEmpty(s)) {
                s = "";
            }

            if (TextUtils.isEmpty(s2)) {
                s2 = "";
            }

            String hash = MD5.encodeHex((s + StringDecoder.decode(new byte[]{}, 86) + s2).getBytes());
            // start is 1..20 and length is 1..(hash.length - start), so start + length never
            // passes the end of the hash. With a 32-character hash and start 5, length is 1..27.
            // The hash must be longer than 20 characters, or randomUpTo receives a non-positive
            // bound.
            int start = SocketTouch.randomUpTo(20);
            int length = SocketTouch.randomUpTo(hash.length() - start);
            String part = hash.substring(start, start + length);
            // The output carries the slice followed by its start offset and its length, each
            // behind a decoded separator.
            return StringDecoder2.decode(new byte[]{}, 225) + part + StringDecoder.decode(new byte[]{}, 21) + start + StringDecoder2.decode(new byte[]{}, 154) + length;
        }
    }

    /**
     * Returns null for null bytes. Otherwise the signature is hex-encoded, and the bytes of that
     * hex text (in the decoded charset) are MD5-hashed and hex-encoded again. The value stored in
     * signed is only an intermediate; the result returns directly from the try block, and an
     * unsupported charset gives null.
     */
    private static String signBytes(byte[] signature) {
        String signed;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signature}, null, changeQuickRedirect, true, 1787, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            signed = (String) proxy.result;
        } else {
            if (signature == null) {
                signed = null;
            } else {
                signed = HmacSHA1Encryption.toHex(signature).toString();
                try {
                    return HmacSHA1Encryption.toHex(MD5.digest(signed.getBytes(StringDecoder2.decode(new byte[]{}, 160)))).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return signed;
    }

    /**
     * A failed level read leaves the cache at -1, which counts as below four.
     */
    private static boolean isLevelAtLeastFour(Context context) {
        boolean atLeast = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1794, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            if (getCachedLevel() < LEVEL_FOUR) {
                atLeast = false;
            }

            return atLeast;
        }
    }

    public static boolean isAvailable(Context context) {
        boolean available = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1793, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            // Short-circuit order means the reflected flag is only read once the level check
            // passes.
            if (!SocketTouch.isLevelAtLeastFour(context) || !SocketTouch.isFlagEnabled()) {
                available = false;
            }

            return available;
        }
    }

    public static String[] getPackageSignatureAndVersion(Context context, String packageName) {
        String[] signatureAndVersion;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1786, new Class[]{Context.class, String.class}, String[].class);
        if (proxy.isSupported) {
            signatureAndVersion = (String[]) proxy.result;
        } else {
            signatureAndVersion = null;
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures;
                // only the first signature is used. An unknown package is caught and leaves the
                // result null.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
                if (packageInfo != null) {
                    String[] values = new String[2];
                    values[0] = SocketTouch.signBytes(packageInfo.signatures[0].toByteArray());
                    values[1] = "" + packageInfo.versionCode;
                    signatureAndVersion = values;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return signatureAndVersion;
    }

    /**
     * A fresh random UUID is hashed on each call, so successive ids differ.
     */
    public static String generateRandomId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            return MD5.encode(UUID.randomUUID().toString().getBytes());
        }
    }

    private static String readReflectedValue(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1799, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            String value = "";
            try {
                // Invokes a static one-String method on a reflected class with a null receiver;
                // any failure is logged and leaves "" as the result.
                value = (String) Class.forName(StringDecoder.decode(new byte[]{}, 169)).getMethod(StringDecoder2.decode(new byte[]{}, 82), String.class).invoke(null, key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }
    }

    public static boolean isFlagEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            boolean enabled = false;
            try {
                Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, 154));
                // The field is static, so the object passed to get is ignored. Any exception is
                // swallowed without logging and leaves false.
                enabled = ((Boolean) clazz.getField(StringDecoder2.decode(new byte[]{}, 22)).get(clazz));
            } catch (Exception e) {
            }

            return enabled;
        }
    }

    public static boolean checkUidEnabled(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1796, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Only a level of six or more reaches the reflected call with this process's uid. A
        // non-Boolean result or any Throwable falls through to false.
        if (SocketTouch.isLevelAtLeastSix(context)) {
            try {
                int uid = android.os.Process.myUid();
                Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, 189));
                Object value = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 247), int.class).invoke(clazz, uid);
                if (value instanceof Boolean) {
                    return (Boolean) value;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isLevelAtLeastSix(Context context) {
        boolean atLeast = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1795, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            if (getCachedLevel() < LEVEL_SIX) {
                atLeast = false;
            }

            return atLeast;
        }
    }

    public static boolean isSkipLogin(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1797, new Class[]{Context.class}, Boolean.TYPE);
        // True only for a positive cached level, so 0 and the unread or failed value -1 both give
        // false.
        return proxy.isSupported ? (Boolean) proxy.result : SocketTouch.getCachedLevel() <= 0 ? false : true;
    }

    // Read once through reflection, then served from the cache
    private static int getCachedLevel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1798, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            // The reflective read runs only while the cache is negative. A failure therefore keeps
            // -1 and is retried on the next call, whereas a successful read such as "6" is stored
            // and makes both level checks and isSkipLogin true.
            if (SocketTouch.cachedLevel < 0) {
                try {
                    Class clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 44));
                    // Calls a static two-String method and parses its result; a null or
                    // non-numeric reply throws inside the try and leaves the cache unchanged.
                    SocketTouch.cachedLevel = Integer.parseInt((String) clazz.getMethod(StringDecoder.decode(new byte[]{}, 203), String.class, String.class).invoke(clazz, StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 170)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return SocketTouch.cachedLevel;
        }
    }

}
