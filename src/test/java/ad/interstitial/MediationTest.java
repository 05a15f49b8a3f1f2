/*
 * Covers the mediation source from start-up to show. A load that finds the SDK not started queues
 * the ad, starts the SDK and replays the queue by ad type once it is up. A failed start keeps the
 * queue for the next load. setUp resets the shared singletons these tests rely on, including the
 * registry, the SDK initializer, the SDK's initialized flag and the splash instance. It then binds
 * a new activity to the manager and the SDK bridge. Event types sent to the game are collected
 * over EventBus, and views reach the screen through a host that adds them to the activity's
 * content frame.
 */
package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bribevel.SdkApi;
import com.xiaomi.ad.common.onetrack.OneTrackHelper;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;
import ad.interstitial.mimo.AdShower;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import app.cache.config.SdkBridge;
import net.jalvovia.common.SingletonBase;
import sdk.bridge.ApiRecord;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {

    /** The mediation source under the name the game's test record gives ("7": its keys are hidden strings, "" here). */
    public static class Source7 extends ActionDispatcher {
        @Override
        public String getName() {
            // The name the container routes a record with source 7 to.
            return "7";
        }
    }

    final List<Integer> toGame = new ArrayList<>();
    Activity activity;
    AdManager2 manager;

    @Subscribe
    public void onRecord(ApiRecord record) {
        toGame.add(record.getEventType());
    }

    @Before
    public void setUp() {
        // Each of these statics could otherwise carry a started SDK or a splash over from an
        // earlier test, and several tests check that start-up happens.
        SingletonBase.InstanceRegistry.instances.clear();
        MimoSdkInitializer.instance = null;
        MiMoNewSdk.initialized = false;
        SplashAd2.instance = null;
        EventBus.getDefault().register(this);
        manager = AdManager2.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.activityOnCreate(activity);
        // The bridge is given the activity here and has it cleared again in tearDown.
        SdkBridge.getSharedInstance().setActivity(activity);
        OneTrackHelper.getInstance().initialize(activity.getApplication()); // as SdkBootstrap does at the start
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        SdkBridge.getSharedInstance().setActivity(null);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An ad record whose type is "", as the hidden type keys read here: it takes each router's first branch. */
    static AdInfo typedAd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        return new AdInfo(params);
    }

    /** The game screen's host: it puts an ad's view on the screen (the container keys are hidden strings, "" here). */
    final AdHost host = new AdHost() {
        @Override
        public void handleViewAction(View view, String action) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    View closeButton() {
        // Searches the whole window by tag, so it finds the close button wherever the ad's view
        // was added, and returns null once that view is gone.
        return activity.getWindow().getDecorView().findViewWithTag("close");
    }

    @Test
    public void gameLoadReachesTheSourceWhichStartsTheSdkAndRoutesTheQueuedAdByItsType() {
        // Loaded by class name and then found by the name "7", the source the record below names.
        manager.loadAdSourceClass(Source7.class.getName());
        ActionDispatcher source = (ActionDispatcher) manager.findAdSource("7");
        SdkApi.dropEntry("{\"\":\"7\"}");
        idle(100);
        // queued while the SDK started, then replayed: type "7" is none of the (hidden) types, so no handler takes it
        assertTrue(MimoSdkInitializer.getInstance().isInitialized());
        // The start-up agent reports loaded, and the replay has emptied the queue.
        assertTrue(source.baseInitAgent.loaded);
        assertTrue(source.pending.isEmpty());
        assertEquals(AdInfo.STATUS_LOADING, SdkApi.getValue(7));
        assertTrue(toGame.isEmpty());
    }

    @Test
    public void aFailedStartKeepsTheQueueAndTheNextLoadStartsAgain() {
        ActionDispatcher dispatcher = new ActionDispatcher();
        // A sync start that, as the check after the load shows, leaves the SDK not started.
        dispatcher.startSync("", null);
        AdInfo queued = typedAd();
        dispatcher.loadAD(queued);
        idle(100);
        assertFalse(MimoSdkInitializer.getInstance().isInitialized());
        // The ad stays queued after the failed start rather than being dropped.
        assertEquals(1, dispatcher.pending.size());

        AdInfo next = new AdInfo();
        next.parse("{\"\":\"7\"}");
        // A second load starts the SDK again; this time it comes up and the queue, with the first
        // ad in it, is replayed.
        dispatcher.loadAD(next);
        idle(100);
        assertTrue(MimoSdkInitializer.getInstance().isInitialized());
        assertTrue(dispatcher.pending.isEmpty());
        // the ad queued before the failure was loaded once the SDK was up
        assertEquals(AdInfo.STATUS_LOADED, queued.getStatus());
    }

    @Test
    public void aReportBeforeTheSdkIsUpIsHandledOnceItIs() {
        ActionDispatcher dispatcher = new ActionDispatcher();
        // Nothing has been started beforehand, so this report itself sets off start-up.
        dispatcher.reportEvent("1", "7", "", "x");
        idle(100);
        assertTrue(MimoSdkInitializer.getInstance().isInitialized());
        // handled as a feed request, which fails here: the game hears of it
        assertEquals(Arrays.asList(AdInfo.EVENT_FAILED), toGame);
    }

    /** A preload asked for while a load starts the SDK is handled as a preload once the SDK is up. */
    @Test
    public void aPreloadAskedForWhileALoadStartsTheSdkIsHandledAsAPreload() {
        ActionDispatcher dispatcher = new ActionDispatcher();
        AdInfo loading = new AdInfo();
        loading.parse("{\"\":\"7\"}");
        dispatcher.loadAD(loading);
        AdInfo splash = typedAd();
        // The action comes from StringDecoder; the splash check below shows which route it takes
        // once the SDK is up.
        dispatcher.enqueue(splash, StringDecoder.decode(new byte[]{}, 82));
        idle(100);
        assertTrue(MimoSdkInitializer.getInstance().isInitialized());
        // The splash singleton holds this very ad as its session, so the request reached the
        // splash rather than running as a load.
        assertSame(splash, SplashAd2.getInstance().adSession);
    }

    @Test
    public void interstitialLoadsShowsAndClosesThroughTheRouter() {
        ActionDispatcher dispatcher = new ActionDispatcher();
        // Started with "7", which brings the SDK up during the 100 ms idle before the load.
        dispatcher.startSync("7", null);
        idle(100);
        AdInfo ad = typedAd();
        dispatcher.loadAD(ad);
        idle(100);
        dispatcher.openAD(ad, host);
        // 500 ms gives the interstitial time to put its view, with the tagged close button, on
        // screen.
        idle(500);
        assertNotNull(closeButton());
        closeButton().performClick();
        idle(100);
        assertNull(closeButton());
        // The load is reported twice before the show and the close.
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED, AdInfo.EVENT_LOADED, AdInfo.EVENT_SHOWN, AdInfo.EVENT_CLOSED), toGame);
    }

    @Test
    public void rewardVideoLoadsThroughTheAdSdksRewardVideoAndItsFailureIsReported() {
        // Flags the SDK as up before the manager is driven directly, as the other direct-manager
        // tests here do.
        MiMoNewSdk.initialized = true;
        AdInfo ad = typedAd();
        new RewardVideoAdManager().loadAd(ad);
        idle(100);
        // the ad SDK's reward video (adsdk/.../reward/video/AdShower) asks the ad server: no network here
        assertEquals(Arrays.asList(AdInfo.EVENT_FAILED), toGame);
    }

    @Test
    public void splashShowsInTheHostsContainerUntilItsTimeIsUp() {
        MiMoNewSdk.initialized = true;
        AdInfo ad = typedAd();
        // The Dispatcher starts the splash with the host, which adds the splash container to the
        // content frame.
        new Dispatcher().startLoad(ad, host);
        idle(100);
        View splash = SplashAd2.getInstance().container;
        assertTrue(splash.getParent() != null && ((ViewGroup) splash).getChildCount() > 0);
        // Five more seconds and the splash has taken itself off the screen.
        idle(5000);
        assertNull(splash.getParent());
        // The manager counts exactly one impression under the ad's id.
        assertEquals(Integer.valueOf(1), manager.impressions.get(ad.getAdId()));
        // Shown is the first event the game got, and closed is the last.
        assertEquals(AdInfo.EVENT_SHOWN, (int) toGame.get(0));
        assertEquals(AdInfo.EVENT_CLOSED, (int) toGame.get(toGame.size() - 1));
    }

    @Test
    public void bannerLoadsThroughTheAdSdksBannerAndItsFailureIsReported() {
        MiMoNewSdk.initialized = true;
        AdInfo ad = typedAd();
        // Marked loading before scheduling, as in the banner manager test.
        ad.markLoading();
        AdShower banners = new AdShower();
        banners.initialize();
        banners.scheduleLoad(ad, host);
        idle(100);
        // the ad SDK's self-rendered banner (ad.banner.mimo.BannerAdManager) asks the ad server: no network here
        assertEquals(Arrays.asList(AdInfo.EVENT_REPORT), toGame);
    }

    @Test
    public void templateAdShowsInItsOverlayContainerWhenOpened() {
        MiMoNewSdk.initialized = true;
        AdInfo ad = typedAd();
        TemplateAdManager templates = new TemplateAdManager();
        // Load first, then bind to the host, which puts the template's container on screen with
        // one child.
        templates.scheduleTemplateLoad(ad);
        idle(100);
        templates.onAdBound(ad, host);
        ViewGroup container = templates.containerViews.get(ad.getId());
        assertTrue(container.getParent() != null && container.getChildCount() == 1);
        // The close button's click and then onAdClosed take the container off screen.
        closeButton().performClick();
        idle(100);
        templates.onAdClosed(ad);
        assertNull(container.getParent());
        // loaded, its view ready, bound (reported), closed
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED, AdInfo.EVENT_LOADED, AdInfo.EVENT_REPORT, AdInfo.EVENT_CLOSED), toGame);
    }
}
