/*
 * Exposes two native string functions through synchronized wrappers that turn a null or empty
 * native result into an empty string.
 */
package com.jd.ad.sdk.utils;

import android.text.TextUtils;

public class ANE {

    static {
        System.loadLibrary("");
    }

    /**
     * Both wrappers lock the class, so calls made through them never run at the same time.
     */
    public synchronized static String i1Iii11i(String param) {
        String t = b(param);
        if (TextUtils.isEmpty(t)) {
            return "";
        }
        return t;
    }


    public synchronized static String ii1iIII1(String param) {
        String t = a(param);
        if (TextUtils.isEmpty(t)) {
            return "";
        }
        return t;
    }


    public native static String a(String param);

    public native static String b(String param);
}
