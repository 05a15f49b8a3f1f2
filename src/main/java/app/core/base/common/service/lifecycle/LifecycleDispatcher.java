/*
 * Adapts a module's own lifecycle methods to the BridgeListener methods through default
 * implementations. A module therefore implements only onCreate, init and onNetworkChanged, and
 * each bridge call forwards unchanged to the matching method.
 */
package app.core.base.common.service.lifecycle;

import android.app.Application;
import android.content.Context;

import app.core.base.common.service.callback.NetworkState;
import app.sdk.core.common.bridge.BridgeListener;

/**
 * A module started with the app: told of its creation, its init and of network changes. The start-up
 * (SdkBootstrap) hands it on as its lifecycle dispatcher, and activates the SDK once the modules are ready.
 */
public interface LifecycleDispatcher extends BridgeListener {
    void onCreate(Application app);

    void init(Context context);

    void onNetworkChanged(NetworkState networkState);

    @Override
    default void onAppCreate(Application application) {
        onCreate(application);
    }

    @Override
    default void onInit(Context context) {
        init(context);
    }

    @Override
    default void addInitListener(app.sdk.core.common.bridge.callback.NetworkState listener) {
        // The bridge's listener is wrapped as this package's NetworkState through a method
        // reference, so calling onStateChanged on it calls the listener's onReady.
        onNetworkChanged(listener::onReady);
    }
}
