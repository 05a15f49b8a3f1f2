/*
 * Connects the AppLifecycle service to the ad manager by passing each application and activity
 * lifecycle callback to the AdManager2 singleton. It adds no state or logic of its own. What the
 * ad manager does at each stage, and in what order, follows from the order in which the host calls
 * these methods.
 */
package ad.core.mediation.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.core.api.common.service.module.AppLifecycle;
import ad.container.AdManager2;

@ServiceImpl
public class LifecycleImpl implements AppLifecycle {
    @Override
    public void onActivityResume(Activity activity) {
        AdManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager2.getInstance().applicationOnCreate(application);
    }

    /**
     * The context argument is not passed on, because the manager's init takes no arguments.
     */
    @Override
    public void init(Context context) {
        AdManager2.getInstance().init();
    }

    /**
     * Only fetches the singleton so that AdManager2 is created ahead of the later lifecycle calls,
     * and discards the result.
     */
    @Override
    public void warmUp() {
        AdManager2.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager2.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager2.getInstance().activityOnDestroy(activity);
    }

    /**
     * Passes both the application and its base context through unchanged.
     */
    @Override
    public void attachBaseContext(Application application, Context base) {
        AdManager2.getInstance().applicationAttachBaseContext(application, base);
    }
}
