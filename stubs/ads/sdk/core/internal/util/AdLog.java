package ads.sdk.core.internal.util;

import android.util.Log;

/** Stand-in for the bundled ad SDK's log (outside code that can't be had): writes to logcat. */
public final class AdLog {

    public static void log(String message) {
        Log.d("AdLog", message);
    }
}
