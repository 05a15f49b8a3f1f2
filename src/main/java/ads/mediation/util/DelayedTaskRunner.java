/*
 * All methods share one main-looper Handler, and postDelayed and runDelayed behave the same. This
 * class offers no way to remove a posted task.
 */
package ads.mediation.util;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread, now or after a delay. */
public final class DelayedTaskRunner {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DelayedTaskRunner() {
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
