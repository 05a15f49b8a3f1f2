package ads.mediation.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module's share of the application's and activities' lifecycle. */
public interface LifecycleCallbacks {
    void onAppAttachBaseContext(Application application, Context context);

    void onAppCreate(Application application);

    void warmUp();

    void initSdk(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
