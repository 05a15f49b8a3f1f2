/*
 * Declares two static native entry points whose bodies live in a loaded native library.
 */
package com.belviren;

public final class NativeBridge {
    private NativeBridge() {}
    public static native void acdqPNEFrdFLYlJ();
    public static native void i1Iii11i(int sdkId, int eventCode, int flags, String payloadJson);
}
