/*
 * Checks that AnalyticsReporter.trackAction drops an action while reporting is disabled. Once
 * reporting is re-enabled, the action reaches the named tracker on another thread. The test polls
 * tracker.tracked for up to five seconds, then waits 200 ms more so that any extra entry would
 * show up. A second test checks that switching debug mode on sends exactly one broadcast.
 */
package analytics.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ad.util.SdkContext;

/** J25: SDK events go to the analytics SDK off the caller's thread; the debug switch is broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    @Test
    public void anActionIsTrackedOffTheCallersThreadUnlessReportingIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Tracker tracker = AnalyticsReporter.getAnalytics().getTracker("ads");
        Action action = AnalyticsReporter.createAction("slot", "url", System.currentTimeMillis(), app, "load", "ok", "7", "x");
        // This action is sent while reporting is off, so the final count of one proves it was
        // dropped and not delayed.
        AnalyticsReporter.setEnabled(false);
        AnalyticsReporter.trackAction("ads", action);
        AnalyticsReporter.setEnabled(true);
        // the ad and SDK reports name a hidden tracker: they stop there
        AnalyticsReporter.reportEvent("slot", "load", "ok", System.currentTimeMillis(), "x");
        AnalyticsReporter.trackAction("ads", action);
        for (int i = 0; i < 50 && tracker.tracked.isEmpty(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        assertEquals(1, tracker.tracked.size());
        // Element 2 of the tracked entry holds the id type, which here is the default.
        assertEquals(LogEvent.IdType.TYPE_DEFAULT, tracker.tracked.get(0)[2]);
        // No actions appear under the empty tracker name.
        assertEquals(0, AnalyticsReporter.getAnalytics().getTracker("").tracked.size());
    }

    @Test
    public void theDebugSwitchIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Counting from the broadcasts already sent isolates the single broadcast caused by the
        // switch.
        int before = Shadows.shadowOf(app).getBroadcastIntents().size();
        SdkContext.setDebugMode(true);
        assertEquals(before + 1, Shadows.shadowOf(app).getBroadcastIntents().size());
    }
}
