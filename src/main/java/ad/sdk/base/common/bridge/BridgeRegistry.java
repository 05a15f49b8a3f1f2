/*
 * Static hooks that the host fills in. Each field stays null until the host sets it, so code that
 * calls a hook must check it for null first.
 */
package ad.sdk.base.common.bridge;

import ad.sdk.base.common.bridge.handler.PrefsStore;

/** Hooks a host may set for the ad container: persisted settings, a show policy, a hook run before an ad source loads. */
public final class BridgeRegistry {

    public interface AdPolicy {
        boolean isEnabled();

        boolean isBlocked(String placementId);

        void refresh();
    }

    public interface LoadHook {
        void onLoadSource();
    }

    public static PrefsStore prefsStore;
    public static AdPolicy adPolicy;
    public static LoadHook loadHook;

    private BridgeRegistry() {
    }
}
