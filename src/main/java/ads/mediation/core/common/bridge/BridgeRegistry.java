/*
 * A static holder that cannot be instantiated. The field is volatile, so a listener set on one
 * thread is visible to senders on other threads, and callers must handle it still being null.
 */
package ads.mediation.core.common.bridge;

import android.content.Context;

import java.util.HashMap;

/** The hooks that the host app installs for the mediation code: its analytics event listener. */
public final class BridgeRegistry {

    /** Receives the events that EventReporter forwards; null until the host installs one. */
    public static volatile EventListener eventListener;

    private BridgeRegistry() {
    }

    public interface EventListener {
        void onEvent(Context context, String event, HashMap<String, String> info);
    }
}
