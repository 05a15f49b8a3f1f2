/*
 * Runs the payment fragment inside a Robolectric activity and checks that resultCode changes only
 * once onQuery receives the paid answer. It also calls SocketTouch's static helpers directly.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.utils.SocketTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HyAlipayFragmentTest {

    /** J23: the wallet's order query reports success only for a paid answer; the stand-in answers unpaid. */
    @Test
    public void orderQueryReportsOnlyPaidOrders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HyAlipayFragment fragment = new HyAlipayFragment();
        // commitNow attaches the fragment at once, so it has its activity before queryResult is
        // called.
        activity.getFragmentManager().beginTransaction().add(fragment, "pay").commitNow();

        // After this query resultCode is still 0, so an unpaid answer sets no result.
        fragment.queryResult("wallet", 4000L, 1000L);
        assertEquals(0, fragment.resultCode);

        fragment.onQuery("");   // the paid answer (a hidden string, empty here)
        assertEquals(169, fragment.resultCode);
    }

    /** J23: the game-center helpers without a hot patch run their own bodies. */
    @Test
    public void helpersRunTheirOwnBodies() {
        String id = SocketTouch.generateRandomId();
        // 32 lower-case hex digits, and a second call gives a different id.
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, SocketTouch.generateRandomId());
        // 200 becomes "2": the amount is divided by 100 and a whole result is shown without
        // decimals.
        assertEquals("2", SocketTouch.formatAmount(200));
        assertFalse(SocketTouch.isAvailable(null));
    }
}
