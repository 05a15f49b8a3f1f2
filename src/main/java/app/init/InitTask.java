/*
 * A startup step: reports which thread it needs, then initialises with the application.
 */
package app.init;

import android.app.Application;

public interface InitTask {
    boolean isMainThread();
    void init(Application application);
}
