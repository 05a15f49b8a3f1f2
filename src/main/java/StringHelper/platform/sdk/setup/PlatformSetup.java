/*
 * Keeps the Application passed to init in a volatile static field, so every thread reads the
 * latest value set.
 */
package StringHelper.platform.sdk.setup;

import android.app.Application;

/** The platform setup that the first init task runs: it holds the application for the platform's calls. */
public final class PlatformSetup {
    public static volatile Application application;

    public static void init(Application app) {
        application = app;
    }
}
