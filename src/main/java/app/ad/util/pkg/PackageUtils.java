/*
 * Tells whether a package is installed by asking the package manager for its info:
 * NameNotFoundException means not installed, and a null context or empty name answers false
 * without asking.
 */
package app.ad.util.pkg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
