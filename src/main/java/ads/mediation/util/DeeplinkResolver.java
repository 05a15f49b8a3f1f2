/*
 * Returns the package name as it is, unhashed; any digest is taken elsewhere.
 */
package ads.mediation.util;

import android.content.Context;

/** The seed whose digest names the app's encoded config entry: the app's package name. */
public final class DeeplinkResolver {

    private DeeplinkResolver() {
    }

    public static String resolveDir(Context context) {
        return context.getPackageName();
    }
}
