/*
 * Adapts BridgeListener's generic callbacks to named module hooks. Each default method forwards
 * one-to-one, so an implementer writes only the eight abstract methods. The order in which the
 * bridge calls them becomes the module's order.
 */
package ads.mediation.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.sdk.core.common.bridge.BridgeListener;

/** A module's share of the application's and activities' lifecycle, as a registered BridgeListener. */
public interface LifecycleCallbacks extends BridgeListener {
    void onAppAttachBaseContext(Application application, Context context);

    void onAppCreate(Application application);

    void warmUp();

    void initSdk(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    @Override
    default void prepare() {
        // prepare maps to warmUp; a class that overrides prepare skips warmUp unless it calls
        // warmUp itself.
        warmUp();
    }

    @Override
    default void onAttach(Application application, Context base) {
        onAppAttachBaseContext(application, base);
    }

    @Override
    default void onInit(Context context) {
        initSdk(context);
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
