/*
 * Receives application and activity lifecycle callbacks and forwards each one to the matching
 * method on the TrackingManager singleton. It holds no state of its own.
 */
package analytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ads.mediation.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LifecycleBridge implements LifecycleCallbacks {

    @Override
    public void onActivityResume(Activity activity) {
        TrackingManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        TrackingManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initSdk(Context context) {
        // The passed context is not forwarded; only init() is called.
        TrackingManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        // Calls getInstance only so that the singleton exists before later callbacks use it.
        TrackingManager.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        TrackingManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        TrackingManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        TrackingManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context context) {
        TrackingManager.getInstance().applicationAttachBaseContext(application, context);
    }
}
