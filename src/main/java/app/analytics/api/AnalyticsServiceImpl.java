/*
 * Routes the app's analytics service calls to the AnalyticsDispatcher singleton, with one
 * forwarding line per method and no state or checks of its own. Names change on the way, such as
 * onActivityCreate to activityOnCreate and onApplicationCreate to applicationOnCreate. Call order,
 * such as init before event, is not checked here; every call simply reaches the same dispatcher
 * instance.
 */
package app.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.talmetec.AnalyticsDispatcher;

import app.sdk.core.base.service.analytics.AnalyticsService;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsService {
    @Override
    public void init(Context context) {
        AnalyticsDispatcher.getInstance().init(context);
    }

    /**
     * Only calls getInstance and discards the result, so the dispatcher singleton is created ahead
     * of its first real use without running its init.
     */
    @Override
    public void warmUp() {
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context context) {
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        AnalyticsDispatcher.getInstance().event(context, eventId, params);
    }
}
