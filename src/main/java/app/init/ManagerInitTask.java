/*
 * Startup step that registers the application with the foreground tracker singleton on the main
 * thread.
 */
package app.init;

import android.app.Application;

import app.common.ForegroundTracker;

public class ManagerInitTask implements InitTask {
    @Override
    public boolean isMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        ForegroundTracker.getInstance().register(application);
    }
}
