package ads.sdk.core.internal.util;

import android.util.Log;

/** Stand-in for the bundled ad SDK's log (outside code that can't be had): writes to logcat. */
public final class AdLog {

    public static void log(String message) {
        Log.d("AdLog", message);
    }

    public static void d(String message) {
        Log.d("AdLog", message);
    }

    public static void i(String message) {
        Log.i("AdLog", message);
    }

    public static void e(String message) {
        Log.e("AdLog", message);
    }

    public static void e(String message, String detail) {
        Log.e("AdLog", message + " " + detail);
    }
}
