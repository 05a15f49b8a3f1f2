/*
 * Callback handed to LifecycleDispatcher.onNetworkChanged, wrapping the bridge listener's onReady.
 */
package app.core.base.common.service.callback;

/** Called back once the modules are ready after a network change. */
public interface NetworkState {
    void onStateChanged();
}
