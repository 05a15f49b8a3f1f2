/*
 * Keeps one shared controller that forwards logging and initialization to BridgeRegistry.listener
 * when one is set, and otherwise only logs a debug message.
 */
package sdk.bridge;

import android.content.Context;

import sdk.core.mediation.internal.bridge.BridgeRegistry;
import sdk.core.mediation.internal.bridge.listener.BridgeListener;
import sdk.core.mediation.internal.bridge.show.AdShower;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringPool;
import StringHelper.text.codec.StringTable;

public class BridgeController {

    public int maxRetries;

    public static BridgeController instance;

    public BridgeController() {
        // the decoded value is not used
        StringPool.decode(new byte[]{}, 11);
        maxRetries = 100;
        token = null;
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static BridgeController getInstance() {
        if (instance == null) {
            instance = new BridgeController();
        }
        return instance;
    }

    public String token;

    /**
     * Does nothing when no listener is registered, so events logged before one is set are dropped.
     */
    public void logEvent(boolean isBuffer, String value) {
        BridgeListener listener = BridgeRegistry.listener;
        if (listener != null) {
            listener.logEvent(isBuffer, value);
        }
    }

    public void initialize(Context context, String secretKey) {

        BridgeListener listener = BridgeRegistry.listener;
        if (listener != null) {
            listener.initialize(context, secretKey);
            // Registration happens only after the listener's initialize call, passing maxRetries,
            // which the constructor sets to 100, and an anonymous AdShower with an empty body.
            BridgeRegistry.listener.register(maxRetries, new AdShower() {
            });
        } else {
            AppLog.logDebugTagged(StringPool.decode(new byte[]{}, 12), StringTable.decode(new byte[]{}, 110));
        }
    }

    public String getToken() {
        return token;
    }

    public interface Listener {

    }

    public void setListener(Listener listener) {

    }
}
