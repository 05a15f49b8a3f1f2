/*
 * Checks that starting the app registers LifecycleBridge and AnalyticsServiceImpl in
 * BridgeRegistry and gives TrackingManager the GameApplication. A second test drives a
 * LifecycleBridge by hand, in the order the app would: attach, create, SDK init, then an
 * activity's create, resume and pause. It then tests TrackingManager's watched events. The watched
 * names are registered and the listener set before event is called. An event under any other name
 * is not passed to the listener.
 */
package analytics.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ads.mediation.util.MmkvStore;
import app.analytics.api.AnalyticsServiceImpl;
import app.sdk.core.common.bridge.BridgeRegistry;
import com.game.launcher.GameApplication;

/** J25: the stats channels follow the lifecycle, and the watched event is counted and handed to the listener. */
@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {

    @Test
    public void theAppStartHandsItsLifecycleToTheStatsChannels() {
        // GameApplication registers LifecycleBridge; SdkBootstrap hands it the start-up
        RuntimeEnvironment.getApplication();
        assertTrue(BridgeRegistry.sdkListener instanceof LifecycleBridge);
        assertTrue(BridgeRegistry.reportListener instanceof AnalyticsServiceImpl);
        assertTrue(TrackingManager.getInstance().getApplication() instanceof GameApplication);
    }

    @Test
    public void aWatchedEventIsCountedAndHeard() {
        Application app = RuntimeEnvironment.getApplication();
        // The store is set up before the bridge runs its start-up steps.
        MmkvStore.init(app);
        LifecycleBridge bridge = new LifecycleBridge();
        bridge.onAppAttachBaseContext(app, app);
        bridge.onAppCreate(app);
        bridge.initSdk(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.onActivityCreate(activity);
        bridge.onActivityResume(activity);
        bridge.onActivityPause(activity);
        // After the bridge's start-up, TrackingManager holds the same Application that was passed
        // in.
        assertEquals(app, TrackingManager.getInstance().getApplication());

        final List<String> heard = new ArrayList<>();
        TrackingManager manager = TrackingManager.getInstance();
        // The empty name becomes the only watched event name.
        manager.registerMonitorEvent(new ArrayList<>(Collections.singletonList("")));
        // The listener records the value stored under the empty key of each watched event it
        // hears.
        manager.setAppointEventListener((name, map) -> heard.add(map.get("")));
        HashMap<String, String> params = new HashMap<>();
        // the watched event's name and its fields are hidden keys, which meet in "" here
        params.put("", "banner");
        manager.event("", params);
        // "other" is not watched, so heard keeps a single entry even though the params are the
        // same.
        manager.event("other", params);
        assertEquals(Collections.singletonList("banner"), heard);
        // The watched event's value "banner" is also counted as a display of that ad type.
        assertTrue(manager.queryAdTypeDisPlayCount("banner") > 0);
        // No trigger time has been recorded for "banner", which is answered as -1.
        assertEquals(-1, manager.queryEventTriggerNewTime("banner"));
    }
}
