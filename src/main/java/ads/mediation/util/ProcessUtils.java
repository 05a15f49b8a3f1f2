package ads.mediation.util;

import android.app.Application;
import android.content.Context;

public final class ProcessUtils {

    /** True in the app's main process (named after the package), false in its service processes. */
    public static boolean isMainProcess(Context context) {
        // Application.getProcessName needs API 28. Secondary processes carry a suffix after the
        // package name, so they don't match.
        return context.getPackageName().equals(Application.getProcessName());
    }
}
