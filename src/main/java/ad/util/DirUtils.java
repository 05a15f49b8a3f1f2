/*
 * Gives a storage path for the app's own files.
 */
package ad.util;

import android.content.Context;

import java.io.File;

public final class DirUtils {

    /** The app's own directory on external storage, or its internal one when there is none. */
    public static String getExternalDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage isn't available; falling back to
        // the internal files dir keeps the path non-null.
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
