package app.sdk.core.common.bridge.callback;

/** Told when a module that starts asynchronously is ready. */
public interface NetworkState {
    void onReady();
}
