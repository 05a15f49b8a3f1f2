/*
 * Startup step that initialises the download cache with the application on the main thread.
 */
package app.init;

import android.app.Application;

import app.cache.DownloadCache;

public final class MainInitTask implements InitTask {
    @Override
    public boolean isMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        DownloadCache.init(application);
    }
}
