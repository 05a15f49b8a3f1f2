package ad.core.api.common.service.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** App and activity lifecycle, as a module that the program starts receives it. */
public interface AppLifecycle {
    void onActivityResume(Activity activity);

    void onApplicationCreate(Application application);

    void init(Context context);

    void warmUp();

    void onActivityPause(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityDestroy(Activity activity);

    void attachBaseContext(Application application, Context base);
}
