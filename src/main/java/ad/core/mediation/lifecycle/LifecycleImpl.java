package ad.core.mediation.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.core.api.common.service.module.AppLifecycle;
import ad.container.AdManager;

@ServiceImpl
public class LifecycleImpl implements AppLifecycle {
    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        AdManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        AdManager.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        AdManager.getInstance().notifyActivityDestroy(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        AdManager.getInstance().applicationAttachBaseContext(application, base);
    }
}
