/*
 * Checks how EventPacket turns an event's payload into one EventRecord per tracking URL, each
 * carrying the event's name, session id, content and a shared timestamp.
 */
package com.xiaomi.onetrack.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xiaomi.onetrack.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventPacketTest {

    // The payload's keys are hidden strings (all ""): {"": {"": [tracking URLs]}}.
    @Test
    public void trackingUrlsOfAnEventBecomeRecordsOfItsNameSessionAndTime() {
        AppContext.init(RuntimeEnvironment.getApplication());
        EventPacket packet = new EventPacket("ad_click", "s1", "p1", "{\"\": {\"\": [\"http://localhost/t1\", \"\", \"http://localhost/t2\"]}}");
        List<EventRecord> records = packet.getRecords();
        // Three entries give two records, so the empty entry is skipped and the others keep their
        // order.
        assertEquals(2, records.size());
        assertEquals("http://localhost/t1", records.get(0).getCategory());
        assertEquals("ad_click", records.get(1).getEventName());
        assertEquals("s1", records.get(1).getSessionId());
        assertEquals("p1", records.get(1).getContent());
        // Every record's timestamp is the packet's getDuration value.
        assertEquals(packet.getDuration(), records.get(1).getTimestamp());

        // A payload without the URL list gives null, not an empty list.
        assertNull(new EventPacket("ad_click", "s1", "p1", "{\"\": {}}").getRecords());
    }
}
