package app.core.base.common.service.lifecycle;

import android.app.Application;
import android.content.Context;

import app.core.base.common.service.callback.NetworkState;

/** A module started with the app: told of its creation, its init and of network changes. */
public interface LifecycleDispatcher {
    void onCreate(Application app);

    void init(Context context);

    void onNetworkChanged(NetworkState networkState);
}
