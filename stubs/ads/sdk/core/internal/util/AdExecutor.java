package ads.sdk.core.internal.util;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the bundled ad SDK's callback executor (outside code that can't be had): runs on the main thread. */
public final class AdExecutor {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        MAIN.post(runnable);
    }
}
