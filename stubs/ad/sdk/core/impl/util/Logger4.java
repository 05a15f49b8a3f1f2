package ad.sdk.core.impl.util;

import java.util.UUID;

/** Stand-in for the express ad SDK's request ids (outside code that can't be had): a random id a request. */
public final class Logger4 {
    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }
}
