/** Stand-in for the game-center SDK's hot-patch dispatcher (outside code): a method runs its patch when one is
 * installed in its class's changeQuickRedirect, else its own body (no patch is ever installed here). */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, args);
        }
        return result;
    }
}
