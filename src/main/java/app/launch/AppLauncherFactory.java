/*
 * Returns a new DefaultAppLauncher on each call to create.
 */
package app.launch;

public class AppLauncherFactory {
    public static AppLauncher create() {
        return new DefaultAppLauncher();
    }
}
