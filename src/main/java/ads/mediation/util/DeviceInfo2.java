/*
 * Static helpers that read the configuration, the package manager and the decor view; none of them
 * keep state.
 */
package ads.mediation.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/** Screen size class, the app's manifest meta-data and full-screen mode. */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    public static boolean isLargeScreen(Context context) {
        // The mask isolates the size bits. LARGE and XLARGE pass, SMALL and NORMAL don't.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // A meta-data value of any type is turned into text; an integer 5 comes back as
                // "5".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key, missing meta-data or a failed lookup all give "", never null.
        return "";
    }

    public static void setImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The layout flags keep content laid out as if the bars were hidden. The other flags hide
        // the status and navigation bars in sticky immersive mode.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
