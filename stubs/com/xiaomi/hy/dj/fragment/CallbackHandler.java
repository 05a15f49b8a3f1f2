/** Stand-in for the game-center SDK's pay callback (outside code): it keeps the last result it was given. */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.util.Log;

public class CallbackHandler {
    public static int lastCode;

    public static void callback(Activity activity, String callbackUrl, int code, String payInfo) {
        lastCode = code;
        Log.i("CallbackHandler", "pay result " + code + " for " + callbackUrl);
    }
}
