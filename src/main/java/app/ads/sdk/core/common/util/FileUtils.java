/*
 * Returns the absolute path of a named directory under the app's files directory, creating it
 * first; the path comes back whether mkdirs made it or it already existed.
 */
package app.ads.sdk.core.common.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    /** The path of the app-private directory of that name, created if missing. */
    public static String getInternalDirPath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
