/*
 * Holds process-wide static state, chiefly the application context that getContext hands to the
 * launcher code.
 */
package app.intent.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class AppContext {

    public static Context appContext = null;
    public static Handler workerHandler = null;
    /**
     * Bound to the main looper when the class loads, so posts run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static WeakReference<Activity> activityRef = null;
    public static String pendingUrl = null;
    public static boolean initialized = false;

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }

        // Thrown whenever appContext was never assigned.
        throw new IllegalStateException(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 10));
    }
}
