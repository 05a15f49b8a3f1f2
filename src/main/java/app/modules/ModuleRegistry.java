/*
 * Connects lifecycle hooks to ModuleManager. init starts module loading, and each network change
 * installs a callback that calls the state's onStateChanged once loading reports completion. A new
 * callback replaces any earlier one.
 */
package app.modules;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.common.service.lifecycle.LifecycleDispatcher;
import app.core.base.common.service.callback.NetworkState;

@ServiceImpl
public class ModuleRegistry implements LifecycleDispatcher {


    @Override
    public void onCreate(Application app) {

    }

    @Override
    public void init(Context context) {
        ModuleManager.get2().init();
    }


    @Override
    public void onNetworkChanged(final NetworkState networkState) {
        ModuleManager.get2().setCallback(new ModuleManager.Callback() {
            @Override
            public void onFinished() {
                // A null state turns the callback into a no-op.
                if (networkState != null) {
                    networkState.onStateChanged();
                }
            }
        });
    }
}
