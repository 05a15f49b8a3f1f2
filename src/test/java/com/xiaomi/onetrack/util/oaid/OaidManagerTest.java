/*
 * Checks OaidManager under Robolectric, where no device service answers. Every lookup gives the
 * empty string, four times in a row and again after OneTrack is disabled. Once Logger2's debug
 * mode is also on, a disabled lookup throws IllegalStateException instead. Both switches are
 * static, so tearDown resets them for other tests.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.Logger2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @After
    public void tearDown() {
        OneTrack.setDisable(false);
        Logger2.setDebugMode(false);
    }

    @Test
    public void noDeviceServiceGivesNoOaidAndADisabledLookupFailsOnlyInDebug() {
        Context context = RuntimeEnvironment.getApplication();
        OaidManager manager = new OaidManager();
        for (int i = 0; i < 4; i++) {
            assertEquals("", manager.getOaid(context));
        }
        OneTrack.setDisable(true);
        assertEquals("", manager.getOaid(context));
        Logger2.setDebugMode(true);
        assertThrows(IllegalStateException.class, () -> manager.getOaid(context));
    }
}
