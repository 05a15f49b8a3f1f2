/*
 * Checks how RemoteConfigManager's static state decides whether an event's config is requested
 * again. parseResponse with a refused answer leaves the event requestable, an accepted answer
 * naming the event throttles it, and an event never asked about stays requestable. The second test
 * sends an upload answer through reportEvent, waits for the checked map to hold the event, and
 * shows that CacheSyncTask on the same answer adds no second delayed message.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.core.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    // The protocol's keys are hidden strings (all ""), so the server's answer is written with "" keys.
    @Test
    public void onlyAnAcceptedAnswerThrottlesTheEventsNextRequest() {
        AppContext.init(RuntimeEnvironment.getApplication());
        RemoteConfigManager.parseResponse("{\"\": 5}", new ArrayList<>(Collections.singletonList("refused")));
        assertTrue(RemoteConfigManager.shouldRequest("refused"));

        RemoteConfigManager.parseResponse("{\"\": {\"\": [{\"\": \"accepted\"}]}}", new ArrayList<>(Collections.singletonList("accepted")));
        assertFalse(RemoteConfigManager.shouldRequest("accepted"));
        assertTrue(RemoteConfigManager.shouldRequest("never-asked"));
    }

    // After an accepted upload, an event whose server interval exceeds its cached value gets one delayed re-fetch.
    @Test
    public void anUploadAnswerSchedulesOneRefetchPerEvent() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Message 0 is cleared first, so the check below sees only what reportEvent schedules.
        RemoteConfigManager.getHandler().removeMessages(0);
        RemoteConfigManager.reportEvent(new JSONObject("{\"\": [{\"\": \"5\"}]}"));
        // reportEvent finishes off the test thread; polling, for at most about 5 seconds, waits
        // until the checked map records event "5".
        for (int i = 0; i < 100 && !RemoteConfigManager.getCheckedMap().containsKey("5"); i++) {
            Thread.sleep(50);
        }
        assertTrue(RemoteConfigManager.getHandler().hasMessages(0));
        RemoteConfigManager.getHandler().removeMessages(0);
        // Run directly on an answer for an event already checked, the task schedules nothing,
        // which limits each event to one delayed re-fetch.
        new CacheSyncTask(new JSONObject("{\"\": [{\"\": \"5\"}]}")).run();
        assertFalse(RemoteConfigManager.getHandler().hasMessages(0));
    }
}
