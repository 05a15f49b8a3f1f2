/*
 * Follows one analytics event from EventReporter through OneTrackHelper's engine to its event
 * store, then checks that a ServiceHost broadcast schedules the upload handler's message 0. Both
 * steps finish off the test thread, so each is polled with waitFor.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.galriren.EventReporter;
import com.xiaomi.ad.common.onetrack.OneTrackHelper;
import com.xiaomi.onetrack.retry.ServiceHost;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), and returns the condition's last
     * value, so a timeout shows as false.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * Reaching the store is detected by its logged failure: an error-level log whose stack trace
     * runs through retry.EventStore.insert proves the event got that far.
     */
    static boolean storeReached() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.throwable != null
                    && Log.getStackTraceString(item.throwable).contains("retry.EventStore.insert")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void analyticsEventRunsToTheStoreAndTheEnginesBroadcastSchedulesUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneTrackHelper.getInstance().initialize(app);

        // the game's analytics report reaches the engine: common payload, then the encrypted store (its name is hidden)
        EventReporter.trackEventObjects("level_start", Collections.singletonMap("level", (Object) 3));
        assertTrue(waitFor(OneTrackTest::storeReached));

        // the engine's broadcast (its action is hidden) schedules the batch upload and the tracking pings
        UploadScheduler.getHandler(UploadScheduler.getInstance()).removeMessages(0);
        // onReceive is called directly rather than through a sent broadcast, so no receiver
        // registration is involved.
        new ServiceHost().onReceive(app, new Intent(""));
        assertTrue(waitFor(() -> UploadScheduler.getHandler(UploadScheduler.getInstance()).hasMessages(0)));
    }
}
