/** Stand-in for the game-center SDK's hot-patch hook type (outside code): a patch that replaces a method. */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    Object accessDispatch(int methodNumber, Object[] args);
}
