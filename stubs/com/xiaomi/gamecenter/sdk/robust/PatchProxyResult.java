/** Stand-in for the game-center SDK's hot-patch result (outside code): whether a patch ran, and its result. */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
