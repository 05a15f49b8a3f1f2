/*
 * Startup step that runs the platform setup with the application on a worker thread.
 */
package app.init;

import android.app.Application;

import StringHelper.platform.sdk.setup.PlatformSetup;

public class PlatformInitTask implements InitTask {
    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public void init(Application application) {
        PlatformSetup.init(application);
    }
}
