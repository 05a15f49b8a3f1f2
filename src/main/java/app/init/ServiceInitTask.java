/*
 * Startup step that tells the ad popup manager singleton to process, on the main thread.
 */
package app.init;

import android.app.Application;

import app.ad.model.AdPopupManager;

public class ServiceInitTask implements InitTask {
    @Override
    public boolean isMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        AdPopupManager.getInstance().process();
    }
}
