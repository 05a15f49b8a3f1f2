/*
 * Checks SntpClient's conversion between Java millisecond times and 64-bit NTP timestamps in a
 * packet, and validateResponse's rejection of bad reply fields. It also checks that TimeSyncUtils
 * gives the local clock before any sync.
 */
package ads.mediation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: NTP timestamps and the reply checks of the trusted clock. */
@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {

    @Test
    public void timestampsRoundTripToTheMillisecond() {
        SntpClient client = new SntpClient();
        // 48 bytes is the size of an NTP packet, and offset 40 is where its transmit timestamp
        // sits.
        byte[] packet = new byte[48];
        long time = 1700000000123L;
        client.writeTimestamp(packet, 40, time);
        // A tolerance of 1 ms allows for the fraction field, which splits a second into 2^32
        // parts, so 123 ms does not map to it exactly.
        assertEquals(time, client.readTimestamp(packet, 40), 1);
        client.writeTimestamp(packet, 40, 0L);
        // Zero must read back exactly, with no tolerance.
        assertEquals(0L, client.readTimestamp(packet, 40));
    }

    @Test
    public void repliesAreCheckedBeforeTheyAreTrusted() throws Exception {
        SntpClient.validateResponse((byte) 0, (byte) 4, 2, 1L);
        // Each row changes one argument of the accepted call (0, 4, 2, 1): the first, the second,
        // the third (both 0 and 16) and the fourth. Every row must throw SntpException.
        byte[][] bad = {{3, 4, 2, 1}, {0, 3, 2, 1}, {0, 4, 0, 1}, {0, 4, 16, 1}, {0, 4, 2, 0}};
        for (byte[] b : bad) {
            try {
                SntpClient.validateResponse(b[0], b[1], b[2], b[3]);
                fail();
            } catch (SntpClient.SntpException expected) {
            }
        }
        // not synced yet: the local clock
        assertEquals(System.currentTimeMillis(), TimeSyncUtils.getInstance().getCurrentDate().getTime(), 1000);
    }
}
