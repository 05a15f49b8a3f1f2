/*
 * Holds one process-wide list of OnAppLaunchListener callbacks, created lazily by getInstance,
 * which checks, locks, then checks again so concurrent first calls build one hub.
 */
package app.intent.launch;

import com.miui.zeus.landingpage.sdk.OnAppLaunchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaunchListenerHub {

    public static LaunchListenerHub instance;

    public static LaunchListenerHub getInstance() {
        if (instance == null)
            synchronized (LaunchListenerHub.class) {
                if (instance == null)
                    instance = new LaunchListenerHub();
            }
        return instance;
    }

    /**
     * Iterating works on a snapshot, so concurrent adds or removes do not throw
     * ConcurrentModificationException.
     */
    public List<OnAppLaunchListener> listeners;

    public LaunchListenerHub() {
        listeners = new CopyOnWriteArrayList<OnAppLaunchListener>();
    }

}
