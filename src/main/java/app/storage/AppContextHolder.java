/*
 * Keeps one process-wide application Context. Once a non-null context has been stored, later
 * initAppContext calls leave it unchanged.
 */
package app.storage;

import android.content.Context;

public class AppContextHolder {
    public volatile static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void initAppContext(Context context) {
        if (appContext != null) {
            return;
        }
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
    }
}
