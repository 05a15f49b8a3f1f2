/** Stand-in for the game-center SDK's logger (outside code), on android.util.Log. */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
