/*
 * Thin helpers around the Android permission APIs: request runtime permissions, check whether the
 * manifest declares one, and check whether one or several are granted. The grant checks pick the
 * package manager on API levels below 23 and the runtime check from 23 on.
 */
package ads.mediation.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Request code 1 is fixed, so callers must match results on that code; failures
                // from the request are swallowed.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasDeclaredPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String requested : info.requestedPermissions) {
                // This is a substring match, so passing CAMERA matches android.permission.CAMERA
                // and also any longer name containing it.
                if (requested.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (!isMarshmallowOrLater()) {
            // Before API 23 permissions are granted at install time, so the package manager answer
            // is final.
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean arePermissionsGranted(Context context, String... permissions) {
        // An empty argument list reports true, and the loop stops at the first permission not
        // granted.
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
