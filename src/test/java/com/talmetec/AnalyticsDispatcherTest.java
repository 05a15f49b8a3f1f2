/*
 * Runs analytics calls through SdkFacade into a freshly built AnalyticsDispatcher and checks what
 * its plug-ins pass on, observed through the call list MobclickAgent.calls and the record count of
 * RecordUploader. dispatcherWith replaces the registered singleton and loads plug-ins by class
 * name. setUp reopens the preference store and clears the static EventReporter and RecordUploader
 * instances so no state carries over between tests. The first test then replays attach, onCreate
 * and init in that order before sending events. The funnel test drives EventQueue's static fields
 * directly.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.util.PreferenceStore;
import app.cache.config.SdkBridge;
import app.core.lib.base.util.PrefsStore;
import app.core.sdk.feature.config.EventQueue;
import app.device.db.RecordUploader;
import app.device.info.EventReporter;
import net.jalvovia.common.SingletonBase;
import sdk.bridge.SdkFacade;

/** J24: the game's analytics calls go through SdkFacade to the dispatcher and each of its plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {
    private Application app;

    /** The plug-ins as the dispatcher loads the class names of its asset config (whose name is hidden). */
    static AnalyticsDispatcher dispatcherWith(Context context, String... classNames) throws Exception {
        // Removing the registry entry makes getInstance build a new dispatcher, so plug-ins loaded
        // by an earlier test don't pile up in its listener list.
        SingletonBase.InstanceRegistry.instances.remove(AnalyticsDispatcher.class);
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        // loadPluginClass is private and is fed one class name at a time; a name that can't be
        // loaded, or a class that isn't a plug-in, is left out without an exception, as the
        // listener count in the first test shows.
        Method load = AnalyticsDispatcher.class.getDeclaredMethod("loadPluginClass", String.class, Context.class);
        load.setAccessible(true);
        for (String name : classNames) {
            load.invoke(dispatcher, name, context);
        }
        return dispatcher;
    }

    /**
     * Scans from the end so the most recent call of that name wins. Each entry is an array holding
     * the method name first, then its arguments. The AssertionError names the method that was
     * never called.
     */
    static Object[] lastCall(String method) {
        for (int i = MobclickAgent.calls.size() - 1; i >= 0; i--) {
            if (MobclickAgent.calls.get(i)[0].equals(method)) {
                return MobclickAgent.calls.get(i);
            }
        }
        throw new AssertionError("no " + method);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkBridge.getSharedInstance().applicationOnCreate(app);
        // Cleared before init so no store left from an earlier test's application is still held
        // when init runs.
        PreferenceStore.prefs = null;
        PreferenceStore.init(app); // as SdkBridge opens it when the application attaches
        for (Class<?> c : new Class<?>[]{EventReporter.class, RecordUploader.class}) {
            // Both classes keep a private static instance; setting it to null makes the next
            // getInstance build a new one for this test.
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        MobclickAgent.calls.clear();
    }

    @Test
    public void gameEventsReachEveryPlugin() throws Exception {
        AnalyticsDispatcher dispatcher = dispatcherWith(app, "com.evlatec.AnalyticsAdapter",
                "com.jd.ad.sdk.analytics.UmengAnalytics", "java.lang.String", "no.such.Plugin");
        Field listeners = AnalyticsDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Four names in, two listeners out: the two plug-in classes load, while java.lang.String
        // and the unknown no.such.Plugin are dropped.
        assertEquals(2, ((List<?>) listeners.get(dispatcher)).size());

        dispatcher.applicationAttachBaseContext(app, app);
        PrefsStore.putInt("", 1); // the own events' on-switch (a hidden key)
        dispatcher.applicationOnCreate(app);
        dispatcher.init(app);
        assertTrue(UMConfigure.initialized);
        // Read after init, so the later comparison counts only records made by the calls below.
        int before = RecordUploader.getInstance().getRecordCount();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkFacade.getInstance().initContext(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("item", "sword");
        SdkFacade.getInstance().TJCustomEvent("shop", params);
        SdkFacade.getInstance().startLevel("5");
        // The third argument is the pay source: 5, 120 and 200 are recorded as 25 (5 + 20), 70
        // (120 - 50) and 1.
        SdkFacade.getInstance().TJPay(6.0, 60, 5);
        SdkFacade.getInstance().TJPay(6.0, 60, 120);
        SdkFacade.getInstance().TJPay(6.0, 60, 200);

        Object[] shop = lastCall("onEventObject");
        assertEquals("shop", shop[1]);
        assertEquals("sword", ((Map<?, ?>) shop[2]).get("item"));
        assertEquals(Arrays.asList("startLevel", "5"), Arrays.asList(lastCall("startLevel")));
        // Five SdkFacade calls add only two records, so not every call writes one.
        assertEquals(before + 2, RecordUploader.getInstance().getRecordCount());
        // the vendor's pay sources: 1-29 shift by 20, 100-149 map to 50-99, the rest to 1
        int n = MobclickAgent.calls.size();
        // The three pay calls are the last three recorded, and index 3 of each holds the source
        // argument.
        assertEquals(25, MobclickAgent.calls.get(n - 3)[3]);
        assertEquals(70, MobclickAgent.calls.get(n - 2)[3]);
        assertEquals(1, MobclickAgent.calls.get(n - 1)[3]);
    }

    @Test
    public void theLevelFunnelCountsOnlyHigherLevels() throws Exception {
        dispatcherWith(app, "com.jd.ad.sdk.analytics.UmengAnalytics");
        // Resetting lastLevel to -1 and startTime to 0 makes level 2 the first level seen, which
        // sets a start time.
        EventQueue.lastLevel = -1;
        EventQueue.startTime = 0;
        EventQueue.onLevelChanged(2);
        long start = EventQueue.getStartTime();
        assertTrue(start > 0);
        // A drop to level 1 leaves lastLevel at 2.
        EventQueue.onLevelChanged(1);
        assertEquals(2, EventQueue.lastLevel);

        // reportPair sends a one-entry map keyed by the event name, reaching the plug-in as
        // onEventObject("agree", {agree=yes}).
        EventQueue.reportPair("agree", "yes");
        Object[] call = lastCall("onEventObject");
        assertEquals("agree", call[1]);
        assertEquals("yes", ((Map<?, ?>) call[2]).get("agree"));
    }
}
