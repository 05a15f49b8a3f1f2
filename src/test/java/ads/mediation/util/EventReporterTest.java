/*
 * Checks that EventReporter.reportEvent passes an event to the listener installed in
 * BridgeRegistry.eventListener, with the event name added to the info map, and that it leaves the
 * map unchanged when no listener is installed.
 */
package ads.mediation.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.mediation.core.common.bridge.BridgeRegistry;

/** J12: an event goes to the host's listener with its name added to the info. */
public class EventReporterTest {

    @Test
    public void eventReachesTheInstalledListenerOnly() {
        HashMap<String, String> info = new HashMap<>();
        BridgeRegistry.eventListener = null;
        EventReporter.reportEvent(null, "e", info);
        // With no listener the map stays at size 0, so the name is not added when nothing listens.
        assertEquals(0, info.size());

        final List<HashMap<String, String>> heard = new ArrayList<>();
        BridgeRegistry.eventListener = (context, event, map) -> heard.add(map);
        EventReporter.reportEvent(null, "e", info);
        // The static listener is cleared right after use, so it cannot receive events from other
        // tests.
        BridgeRegistry.eventListener = null;
        assertEquals(1, heard.size());
        // the event name is put under a hidden key
        assertEquals("e", heard.get(0).values().iterator().next());
    }
}
