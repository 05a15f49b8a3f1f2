/*
 * Checks DeviceInfo's hex helpers, where bytes encode as two-digit lower-case hex and decode back,
 * and its config lookup, which returns the default for a missing key once MmkvStore is
 * initialised.
 */
package com.qsbrdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void hexRoundTripAndConfigDefault() {
        // 0 and 15 check zero-padding ("00", "0f"); 0xab is a negative byte, so it checks the
        // value is printed unsigned.
        byte[] bytes = {0, 15, (byte) 0xab, 127};
        assertEquals("000fab7f", DeviceInfo.bytesToHex(bytes));
        assertArrayEquals(bytes, DeviceInfo.hexStringToBytes("000fab7f"));
        // An odd-length string yields an empty array, not null.
        assertEquals(0, DeviceInfo.hexStringToBytes("abc").length);
        ads.mediation.util.MmkvStore.init(RuntimeEnvironment.getApplication());
        assertEquals("d", DeviceInfo.getConfigString("k", "d"));
        ads.mediation.util.MmkvStore.putString("k", "v");
        assertEquals("v", DeviceInfo.encryptWithKey("k", "d"));
    }
}
