/*
 * Runs the skip view on Robolectric's main looper, whose clock moves only when the test idles it.
 * The view is attached to a live activity and given a 2-second count and a listener. Once started,
 * the test advances time to see when the finish callback fires and whether a later click still
 * reaches the listener. The second test checks that the jad_cp container forwards each raw touch
 * to its position listener.
 */
package com.jd.ad.sdk.core.express.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jd.ad.sdk.jad_lu.jad_cp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** J35: the splash skip countdown and the touch-capturing ad container. */
@RunWith(RobolectricTestRunner.class)
public class JadRectangleSkipViewTest {

    @Test
    public void countdownEndsAfterItsSecondsAndATapIsPassedOn() {
        final List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JadRectangleSkipView view = new JadRectangleSkipView(activity);
        activity.setContentView(view);
        // jad_dq is already set right after construction, so the constructor builds that member
        // itself.
        assertNotNull(view.jad_dq);
        // The count is 2 seconds; the anonymous listener records "done" for the finish callback
        // and "tap" for a click, so the list shows both order and number of calls.
        view.jad_an(2, new JadRectangleSkipView.iIii1Ii1_2() {
            public void i1Iii11i(View v) {
                calls.add("done");
            }

            public void onClick(View v) {
                calls.add("tap");
            }
        });
        view.jad_bo();
        // idleFor runs the tasks due within that window of virtual time; at 1 second into a
        // 2-second count nothing has fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, calls.size());
        // Three more seconds make 4 in total, past the count, and exactly one "done" is recorded,
        // so the finish callback fires once rather than on every tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[done]", calls.toString());
        // A click after the countdown still reaches the listener's onClick, appended after "done".
        view.performClick();
        assertEquals("[done, tap]", calls.toString());
    }

    @Test
    public void containerHandsEveryTouchToItsListener() {
        final List<MotionEvent> touches = new ArrayList<>();
        jad_cp container = new jad_cp(RuntimeEnvironment.getApplication());
        container.setTouchPositionListener(touches::add);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (3, 4); the listener gets the event itself, with its x of 3
        // intact.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 3f, 4f, 0));
        assertEquals(1, touches.size());
        assertEquals(3f, touches.get(0).getX(), 0f);
    }
}
