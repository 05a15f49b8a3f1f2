/*
 * A single-method callback that the host implements and sets on BridgeRegistry.prefsStore.
 */
package ad.sdk.base.common.bridge.handler;

/** The host's store of persisted ad settings, loaded when the ad container starts. */
public interface PrefsStore {
    void load();
}
