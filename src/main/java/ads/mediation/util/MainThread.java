/*
 * Runs the action at once on the main looper's thread, and otherwise posts it through
 * DelayedTaskRunner.
 */
package ads.mediation.util;

import android.os.Looper;

public class MainThread {

    public static void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            DelayedTaskRunner.post(action);
        }
    }
}
