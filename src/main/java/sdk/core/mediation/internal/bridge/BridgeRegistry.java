/*
 * Holds a single mutable static BridgeListener slot that any code may read or replace.
 */
package sdk.core.mediation.internal.bridge;

import sdk.core.mediation.internal.bridge.listener.BridgeListener;

/** The SDK registered for BridgeController; null while no SDK is in the app. */
public final class BridgeRegistry {
    public static BridgeListener listener;
}
