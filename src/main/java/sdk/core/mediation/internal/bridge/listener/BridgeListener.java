/*
 * An SDK listener contract: initialize with a context and key, register with a retry limit and an
 * AdShower, and log events.
 */
package sdk.core.mediation.internal.bridge.listener;

import android.content.Context;

import sdk.core.mediation.internal.bridge.show.AdShower;

/** The SDK that BridgeController starts and logs to, when one is registered. */
public interface BridgeListener {
    void logEvent(boolean isBuffer, String value);

    void initialize(Context context, String secretKey);

    void register(int maxRetries, AdShower shower);
}
