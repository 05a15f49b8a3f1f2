/*
 * Checks upload retry timing under Robolectric. Settings2 gives an upload interval for each level
 * from its default config, and EventStore uses those intervals to decide whether a stored ping may
 * be tried again. setUp must initialise AppContext before either class is used. With Logger2's
 * debug mode on, level 2 reads 0 instead of 900000, so tearDown turns debug mode off again to keep
 * that switch from reaching later tests.
 */
package com.xiaomi.onetrack.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetryRulesTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Logger2.setDebugMode(false);
    }

    @Test
    public void uploadIntervalsComeFromTheDefaultConfigUntilTheServerSendsOne() {
        assertEquals(1000, Settings2.getInterval(0));
        assertEquals(15000, Settings2.getInterval(1));
        assertEquals(900000, Settings2.getInterval(2));
        // Level 5 gives 60000, less than level 2, so the interval does not grow with the level.
        assertEquals(60000, Settings2.getInterval(5));
        Logger2.setDebugMode(true);
        assertEquals(0, Settings2.getInterval(2));
    }

    @Test
    public void aPingIsRetriedAfterItsLevelsIntervalAndNeverAfterFourTries() {
        EventStore store = EventStore.getInstance();
        long now = 1_000_000L;
        assertTrue(store.isWithinRetryWindow(now, now, 0));
        // After one try the wait is level 0's 1000 ms: 999 ms elapsed is too soon and exactly 1000
        // ms is enough, so the bound is inclusive. After two tries it is level 1's 15000 ms, and
        // after three, level 2's 900000 ms.
        assertFalse(store.isWithinRetryWindow(now, now - 999, 1));
        assertTrue(store.isWithinRetryWindow(now, now - 1000, 1));
        assertFalse(store.isWithinRetryWindow(now, now - 14999, 2));
        assertTrue(store.isWithinRetryWindow(now, now - 900000, 3));
        // A fourth try is refused even with 1,000,000 ms elapsed, far more than any interval.
        assertFalse(store.isWithinRetryWindow(now, 0, 4));
    }
}
