/*
 * Checks MmkvStore's key-value calls after init with the application context, AppRunTimer's time
 * since install, and StringCodec's encode and decode. init is called before any put or get, and
 * removing a key makes contains false.
 */
package ads.mediation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {

    @Test
    public void settingsPersistAfterInit() {
        Context context = RuntimeEnvironment.getApplication();
        MmkvStore.init(context);
        MmkvStore.putString("k", "v");
        MmkvStore.putLong("n", 7L);
        assertEquals("v", MmkvStore.getString("k", null));
        assertEquals(7L, MmkvStore.getLong("n", 0L));
        MmkvStore.remove("k");
        assertFalse(MmkvStore.contains("k"));
        // Only a non-negative value is asserted, since the install time here comes from the test
        // environment.
        assertTrue(AppRunTimer.instance().millisSinceInstall() >= 0);
    }

    @Test
    public void codecRoundTripAndBadInput() {
        assertEquals("{\"a\":1}", StringCodec.decodeString(StringCodec.encodeString("{\"a\":1}")));
        // Input that is not Base64 decodes to an empty string instead of throwing.
        assertEquals("", StringCodec.decodeString("%%not base64%%"));
    }
}
