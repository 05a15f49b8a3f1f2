/*
 * Forwards a named event to the listener held by BridgeRegistry, adding the event name into the
 * caller's map and sending it under a fixed decoded report name; nothing happens while no listener
 * is registered.
 */
package ads.mediation.util;

import android.content.Context;

import java.util.HashMap;

import ads.mediation.core.common.bridge.BridgeRegistry;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class EventReporter {

    public static void reportEvent(Context context, String event, HashMap<String, String> info) {
        if (BridgeRegistry.eventListener != null) {
            // This writes into the caller's map, so the map must be non-null and mutable and will
            // keep the added entry afterwards.
            info.put(StringDecoder.ByteStringDecoder(new byte[]{},70), event);

            String report = StringDecoder.ByteStringDecoder(new byte[]{},48);
            BridgeRegistry.eventListener.onEvent(context, report, info);
        }
    }
}
