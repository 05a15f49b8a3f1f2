package app.sdk.core.base.service.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics module's service: its lifecycle share and its events. */
public interface AnalyticsService {
    void applicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void warmUp();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void event(Context context, String eventId, HashMap<String, String> params);
}
