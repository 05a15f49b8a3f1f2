/*
 * Passes the raw string to DeeplinkResolver.resolve and returns its result unchanged.
 */
package ad.bridge;

import ad.core.base.mediation.util.DeeplinkResolver;

public class AdBridge {

    public static String resolveString(String raw) {
        return DeeplinkResolver.resolve(raw);
    }
}
