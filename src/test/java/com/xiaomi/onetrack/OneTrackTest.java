package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.onetrack.core.ActionReceiver;
import com.xiaomi.onetrack.retry.ServiceHost;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    static boolean storeReached() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.throwable != null
                    && Log.getStackTraceString(item.throwable).contains("retry.EventStore.insert")) {
                return true;
            }
        }
        return false;
    }

    static int registered(Application app, Class<? extends BroadcastReceiver> type) {
        int n = 0;
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
            n += type.isInstance(w.broadcastReceiver) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void trackedEventRunsToTheStoreAndBroadcastsScheduleUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneTrack.setAccessNetworkEnable(app, true);
        OneTrack oneTrack = OneTrack.createInstance(app, new Configuration.Builder().setAppId("1").setMode(OneTrack.Mode.SDK).build());
        OneTrack.createInstance(app, new Configuration.Builder().setAppId("1").build());

        // while the privacy policy is not accepted nothing is collected
        oneTrack.setCustomPrivacyPolicyAccepted(false);
        oneTrack.track("level_start", Collections.singletonMap("level", 3));
        Thread.sleep(300);
        assertFalse(storeReached());

        // accepted: the event runs through the common payload into the encrypted store (whose name is hidden)
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        oneTrack.track("level_start", Collections.singletonMap("level", 3));
        assertTrue(waitFor(OneTrackTest::storeReached));

        // the runtime receivers: one each, however often the engine is created
        assertTrue(waitFor(() -> registered(app, ActionReceiver.class) == 1));
        assertEquals(1, registered(app, ServiceHost.class));

        // the engine's broadcast (its action is hidden) schedules the batch upload and the tracking pings
        app.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        assertTrue(waitFor(() -> UploadScheduler.getHandler(UploadScheduler.getInstance()).hasMessages(0)));
        assertEquals(1, registered(app, com.xiaomi.onetrack.retry.ConnectivityReceiver.class));
        assertEquals(1, registered(app, com.xiaomi.onetrack.scheduler.ConnectivityReceiver.class));
    }
}
