/*
 * Starts an app from a scheme and package name, returning whether it succeeded.
 */
package app.launch;

import android.content.Context;

public interface AppLauncher {
    boolean launch(Context ctx, String scheme, String pkgName);
}
