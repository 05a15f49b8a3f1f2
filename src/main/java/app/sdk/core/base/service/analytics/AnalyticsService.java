package app.sdk.core.base.service.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.sdk.core.common.bridge.BridgeListener;

/** The analytics module's service: its share of the app's start-up and activities (as a registered BridgeListener) and its events. */
public interface AnalyticsService extends BridgeListener {
    void applicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void warmUp();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void event(Context context, String eventId, HashMap<String, String> params);

    @Override
    default void prepare() {
        warmUp();
    }

    @Override
    default void onAttach(Application application, Context base) {
        applicationAttachBaseContext(application, base);
    }

    @Override
    default void onAppCreate(Application application) {
        onApplicationCreate(application);
    }

    @Override
    default void onInit(Context context) {
        init(context);
    }

    @Override
    default void onCreate(Activity activity) {
        onActivityCreate(activity);
    }

    @Override
    default void onResume(Activity activity) {
        onActivityResume(activity);
    }

    @Override
    default void onPause(Activity activity) {
        onActivityPause(activity);
    }
}
