/*
 * Maps each BridgeListener callback onto a lifecycle method with a more explicit name through
 * default methods, so an implementer provides only the abstract methods here. The bridge calls
 * arrive as prepare, onAttach, onAppCreate, onInit and the four activity events, and each forwards
 * its arguments unchanged to its counterpart.
 */
package ad.core.api.common.service.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.sdk.core.common.bridge.BridgeListener;

/**
 * App and activity lifecycle as a module receives it; the program's start (SdkBootstrap) hands it on as the
 * {@link BridgeListener} that the module is registered as.
 */
public interface AppLifecycle extends BridgeListener {
    void onActivityResume(Activity activity);

    void onApplicationCreate(Application application);

    void init(Context context);

    void warmUp();

    void onActivityPause(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityDestroy(Activity activity);

    void attachBaseContext(Application application, Context base);

    /**
     * An implementer that overrides prepare itself skips warmUp unless it calls it.
     */
    @Override
    default void prepare() {
        warmUp();
    }

    /**
     * Keeps the argument order: the application first, then the base context.
     */
    @Override
    default void onAttach(Application application, Context base) {
        attachBaseContext(application, base);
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

    @Override
    default void onDestroy(Activity activity) {
        onActivityDestroy(activity);
    }
}
