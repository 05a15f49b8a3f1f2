/*
 * Static helpers: one reads EventQueue's hide-ad flag, the other ends the app by finishing the
 * activity and killing the process.
 */
package helper.app.common.state;

import android.app.Activity;

import sdk.bridge.EventQueue;

/** Whether the game lets ads show (its hide-ad flag is not set), and the app's exit. */
public class AppState {

    public static boolean isAdEnabled() {
        // Any flag value other than 1, including 0, allows ads.
        return EventQueue.getInstance().getHideAdFlag() != 1;
    }

    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
