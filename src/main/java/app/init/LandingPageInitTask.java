/*
 * Startup step that initialises the landing-page SDK with the application on the main thread.
 */
package app.init;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class LandingPageInitTask implements InitTask {
    @Override
    public boolean isMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        LandingPageSDK.init(application);
    }
}
