/** Stand-in for the game-center SDK's event reporter (an outside analytics service): it logs the event codes. */
package com.xiaomi.gamecenter.sdk.utils;

import android.util.Log;

public class ReporterUtils {
    public static ReporterUtils instance;

    public static synchronized ReporterUtils getInstance() {
        if (instance == null) {
            instance = new ReporterUtils();
        }
        return instance;
    }

    public void report(int code) {
        Log.i("ReporterUtils", "report " + code);
    }
}
