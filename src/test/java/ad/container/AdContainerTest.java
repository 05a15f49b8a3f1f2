/*
 * Drives the ad container through the game-facing SdkApi calls and checks what reaches the ad
 * source and what goes back to the game. setUp clears the singleton registry, so
 * AdManager2.getInstance builds a fresh manager. It then binds that manager to a new activity and
 * loads TestSource by class name. TestSource's static calls list records each request in order.
 * Replies to the game arrive on the default EventBus as ApiRecord and EventMessage objects and are
 * kept in one list in arrival order; lastRecord and records pick the ApiRecords out. Most
 * container work is posted to the main looper, so tests call idle before checking.
 */
package ad.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bribevel.SdkApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.core.mediation.lifecycle.LifecycleImpl;
import app.sdk.core.common.bridge.BridgeListener;
import app.sdk.core.common.bridge.BridgeRegistry;
import net.jalvovia.common.SingletonBase;
import sdk.bridge.ApiRecord;
import sdk.bridge.EventMessage;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {

    // The game's JSON keys are hidden strings, "" in this build: this record has id 7 and names its source "7".
    static final String AD = "{\"\":\"7\"}";

    /** An ad source as the asset config names one by class: it records what the container asks of it. */
    public static class TestSource extends BaseAdAdapter {
        /**
         * Static so the instance the container builds from the class name and the test share it;
         * setUp clears it before each test.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * The last host passed to openAD, kept so the test can check what the container hands a
         * source.
         */
        static AdHost host;

        @Override
        public String getName() {
            // Matches the source named in AD, which is how the container routes that record to
            // this class.
            return "7";
        }

        @Override
        public void loadAD(AdInfo adInfo) {
            calls.add("load " + adInfo.getId());
        }

        @Override
        public void openAD(AdInfo adInfo, AdHost adHost) {
            host = adHost;
            calls.add("open " + adInfo.getId());
        }

        @Override
        public void closeAD(AdInfo adInfo) {
            calls.add("close " + adInfo.getId());
        }

        @Override
        public void checkAD(AdInfo adInfo) {
            calls.add("check " + adInfo.getId());
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    final List<Object> toGame = new ArrayList<>();
    Activity activity;
    AdManager2 manager;

    @Subscribe
    public void onRecord(ApiRecord record) {
        toGame.add(record);
    }

    @Subscribe
    public void onMessage(EventMessage message) {
        toGame.add(message);
    }

    @Before
    public void setUp() {
        // Cleared first so getInstance below makes a new manager instead of reusing one left by an
        // earlier test.
        SingletonBase.InstanceRegistry.instances.clear();
        TestSource.calls.clear();
        EventBus.getDefault().register(this);
        manager = AdManager2.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is given the activity here; the host later handed to the source returns this
        // same activity.
        manager.activityOnCreate(activity);
        // Registers the source by its class name, as an asset config would name it.
        manager.loadAdSourceClass(TestSource.class.getName());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    // sendDelayed waits 100 ms when the text holds its (hidden) marker, which every text holds in this build
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Walks back from the newest entry, skipping EventMessages; returns null when no ApiRecord has
     * come yet.
     */
    ApiRecord lastRecord() {
        for (int i = toGame.size() - 1; i >= 0; i--) {
            if (toGame.get(i) instanceof ApiRecord) {
                return (ApiRecord) toGame.get(i);
            }
        }
        return null;
    }

    @Test
    public void gameLoadsShowsRewardsClosesChecksAndClearsAnAd() {
        // Load request: the container routes it to the source and keeps the record's status at
        // loading, since this source never reports back.
        SdkApi.dropEntry(AD);
        idle();
        assertEquals(Arrays.asList("load 7"), TestSource.calls);
        assertEquals(AdInfo.STATUS_LOADING, SdkApi.getValue(7));

        // Show request: the source gets openAD with an ExtendedAdHost whose activity is the one
        // from setUp.
        SdkApi.sendDelayed(AD);
        idle();
        assertEquals("open 7", TestSource.calls.get(1));
        assertTrue(TestSource.host instanceof ExtendedAdHost);
        assertSame(activity, TestSource.host.getActivity());
        // The newest entry is an EventMessage with code 20; its first argument is true here and
        // false in the unknown-source test.
        EventMessage started = (EventMessage) toGame.get(toGame.size() - 1);
        assertEquals(20, started.getCode());
        assertEquals(true, started.getArgs()[0]);

        // Answered with true: the game gets a closed record with result 0 whose id and source both
        // read 7.
        SdkApi.enqueue(AD, true);
        idle();
        ApiRecord result = lastRecord();
        assertEquals("7", result.getRecordId());
        assertEquals(AdInfo.EVENT_CLOSED, result.getEventType());
        assertEquals(0, result.getResultCode());
        assertEquals("7", result.getSource());

        // These three calls end as close and check on the source and drop the record, so the calls
        // list gains exactly those two entries and id 7 is no longer found.
        SdkApi.load(AD);
        SdkApi.cancelTask(AD);
        SdkApi.updateConfig(AD);
        idle();
        assertEquals(Arrays.asList("load 7", "open 7", "close 7", "check 7"), TestSource.calls);
        assertNull(manager.findRecordById(7));
    }

    @Test
    public void rewardRefusedReachesTheGameAsAFailedResult() {
        // Loaded, then answered with false and 3: the 3 comes back as the result code and the
        // record's status becomes closed.
        SdkApi.dropEntry(AD);
        SdkApi.enqueueWithPriority(AD, false, 3);
        idle();
        assertEquals(3, lastRecord().getResultCode());
        assertEquals(AdInfo.STATUS_CLOSED, SdkApi.getValue(7));
    }

    @Test
    public void adOfAnUnknownSourceFailsItsLoadAndShowsNothing() {
        // No source is registered as 8, so neither call reaches TestSource; the record fails, the
        // show is answered with a show-failed record and a start message carrying false.
        SdkApi.dropEntry("{\"\":\"8\"}");
        SdkApi.sendDelayed("{\"\":\"8\"}");
        idle();
        assertEquals(AdInfo.STATUS_FAILED, SdkApi.getValue(8));
        assertEquals(AdInfo.EVENT_SHOW_FAILED, lastRecord().getEventType());
        assertEquals(false, ((EventMessage) toGame.get(toGame.size() - 1)).getArgs()[0]);
        assertTrue(TestSource.calls.isEmpty());
    }

    @Test
    public void bannerBoxHidesAndShowsAndTheAppLifecycleReachesTheSources() {
        // flush leaves the box state at 0 and clearAll moves it to 1.
        SdkApi.flush();
        assertEquals(0, SdkApi.getState());
        SdkApi.clearAll();
        assertEquals(1, SdkApi.getState());

        Application app = RuntimeEnvironment.getApplication();
        // the app's start registered the ad container's module (GameApplication)
        BridgeListener module = BridgeRegistry.moduleListener;
        assertTrue(module instanceof LifecycleImpl);
        // The module's lifecycle hooks are called by hand. Pause, resume and destroy pass on to
        // the loaded source in that order, and onAppCreate stores the application on the manager.
        module.onAppCreate(app);
        module.onPause(activity);
        module.onResume(activity);
        module.onDestroy(activity);
        assertEquals(Arrays.asList("pause", "resume", "destroy"), TestSource.calls);
        assertSame(app, manager.getApplication());
    }

    /**
     * Counts ApiRecords of one event type, so a repeated delivery would count 2.
     */
    int records(int eventType) {
        int n = 0;
        for (Object event : toGame) {
            if (event instanceof ApiRecord && ((ApiRecord) event).getEventType() == eventType) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void delayedLoadReachesItsAgentOnceAfterTheDelay() {
        // An unregistered anonymous source with only getName and checkAD overridden, so loadAD
        // runs the base adapter's own delayed path.
        BaseAdAdapter source = new BaseAdAdapter() {
            @Override
            public String getName() {
                return "9";
            }

            @Override
            public void checkAD(AdInfo adInfo) {
            }
        };
        AdInfo info = new AdInfo();
        assertTrue(info.parse(AD));
        // A delay of 1, which the checks show is one second: nothing has failed at 100 ms, and one
        // failure has arrived by 1.1 s.
        source.setDelayLoadAdTime(1);
        source.loadAD(info);
        idle();
        assertEquals(0, records(AdInfo.EVENT_FAILED));
        // the ad types are hidden strings here, so no agent takes this one: its load ends in an error to the game
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, records(AdInfo.EVENT_FAILED));
        // Five more seconds bring no second failure, so the delayed load ran only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, records(AdInfo.EVENT_FAILED));
    }

    @Test
    public void textThatIsNoAdRecordLoadsNothing() {
        // A JSON object without the id key, and text that isn't JSON at all, are both refused
        // before any source is asked.
        SdkApi.dropEntry("{\"other\":\"7\"}");
        SdkApi.dropEntry("not json");
        idle();
        assertTrue(TestSource.calls.isEmpty());
        // getValue returns 0 for an id the container never took.
        assertEquals(0, SdkApi.getValue(7));
    }

    @Test
    public void nativeAdEventsReachTheListenerRegisteredForTheAd() {
        final List<String> heard = new ArrayList<>();
        AdInfo info = new AdInfo();
        info.parse(AD);
        // Puts the listener straight into the map under the ad's id, the key the manager uses to
        // find it.
        NativeAdManager.getManager().listenersById.put(info.getAdId(), new NativeAdManager.NativeAdListener() {
            public void onRegistered(AdInfo adInfo) {
                heard.add("registered");
            }

            public void onShown(AdInfo adInfo) {
                heard.add("shown " + adInfo.getId());
            }

            public void onClosed(AdInfo adInfo) {
                heard.add("closed " + adInfo.getId());
            }

            public void onEvent(AdInfo adInfo, NativeAdInfo jsData) {
                heard.add("event " + jsData.adKey);
            }

            public void onRemoved(AdInfo adInfo) {
                heard.add("removed");
            }
        });
        // Show, event, unregister, then dismiss. Unregister and dismiss each report closed, and
        // onRegistered and onRemoved are not called in this sequence, as the expected list shows.
        NativeAdManager.getManager().onAdShow(info);
        NativeAdManager.getManager().notifyAdEvent(info, new NativeAdInfo("k", "1", "", ""));
        NativeAdManager.getManager().unregisterAd(info);
        NativeAdManager.getManager().onAdDismiss(info);
        assertEquals(Arrays.asList("shown 7", "event k", "closed 7", "closed 7"), heard);
    }
}
