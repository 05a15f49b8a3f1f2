/*
 * Drives the reward video end to end under Robolectric: the mediation path through
 * RewardVideoAdManager, the direct RewardVideoAd load, and the show that starts
 * RewardVideoAdActivity. serverAnswers swaps the static AdRequestManager.instance so every ad
 * request is answered at once with a given list. Results come back two ways: listener callbacks
 * appended as strings to calls, and ApiRecord event types posted on the default EventBus and
 * collected in toGame. Loads finish off the main thread, so the tests poll with awaitAnswer, which
 * also idles the main looper so posted callbacks run. tearDown clears the static activity and
 * request manager, so each test starts with neither.
 */
package adsdk.core.internal.common.impl.reward.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.container.AdInfo;
import ad.interstitial.RewardVideoAdManager;
import ad.reward.cache.RewardVideoCache;
import app.cache.config.SdkBridge;
import sdk.bridge.ApiRecord;
import app.cache.BaseDownloader;
import app.cache.DownloadCache;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The reward video: the mediation's reward video is the ad SDK's, loaded through the ad request layer and the asset cache, shown on its screen, rewarded when watched. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    /**
     * Built in setUp and handed to SdkBridge as the current activity; the show path starts its
     * screen from here, which is why getNextStartedActivity on this activity finds the intent.
     */
    Activity activity;
    /**
     * Assertions compare whole lists, so both the order and the count of callbacks matter; a
     * failure carries its code, for example "failed 2001".
     */
    final List<String> calls = new ArrayList<>();

    /**
     * Appends "requested", "loaded" or "failed <code>"; a load that fails before any request is
     * made adds only the failure, as in the "failed -1" case.
     */
    final RewardVideoAd.RewardVideoLoadListener loadListener = new RewardVideoAd.RewardVideoLoadListener() {
        @Override
        public void onAdRequestSuccess() {
            calls.add("requested");
        }

        @Override
        public void onAdLoadSuccess() {
            calls.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMsg) {
            calls.add("failed " + errorCode);
        }
    };

    /**
     * Passed only to showAd in the last test, which checks that no screen starts, not which of
     * these callbacks fire.
     */
    final RewardVideoAd.RewardVideoInteractionListener showListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdPresent() {
            calls.add("present");
        }

        @Override
        public void onAdClick() {
            calls.add("click");
        }

        @Override
        public void onAdDismissed() {
            calls.add("dismissed");
        }

        @Override
        public void onAdFailed(String message) {
            calls.add("show failed");
        }

        @Override
        public void onVideoComplete() {
            calls.add("complete");
        }

        @Override
        public void onReward() {
            calls.add("reward");
        }
    };

    /**
     * Event types of the records the game receives, filled by onRecord; the main test expects
     * exactly loaded, shown and closed, in that order.
     */
    final List<Integer> toGame = new ArrayList<>();

    /**
     * Receives records only while this instance is registered, that is, between setUp and
     * tearDown.
     */
    @Subscribe
    public void onRecord(ApiRecord record) {
        toGame.add(record.getEventType());
    }

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so it can start other
        // activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the start does: the asset cache (MainInitTask), the current activity and the event engine (SdkBootstrap)
        DownloadCache.init(activity.getApplication());
        SdkBridge.getSharedInstance().setActivity(activity);
        OneTrackHelper.getInstance().initialize(activity.getApplication());
        // Sets the flag directly instead of running the SDK's own initialisation.
        MiMoNewSdk.initialized = true;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process; without this, a finished test's instance
        // would keep collecting records posted by later tests.
        EventBus.getDefault().unregister(this);
        SdkBridge.getSharedInstance().setActivity(null);
        // With no instance, a load has no way to request ads, which is what the first step of the
        // load-failure test depends on to get code -1.
        AdRequestManager.instance = null;
    }

    /** An ad record whose type is "", as the hidden type keys read here. */
    static AdInfo typedAd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        return new AdInfo(params);
    }

    /** The ad server (its address is hidden) answers each request with these ads. */
    static void serverAnswers(final List<BaseAdInfo> ads) {
        // Every request gets the same list, synchronously on the calling thread and without
        // network; an empty list is passed through as is.
        AdRequestManager.instance = new AdRequestManager() {
            @Override
            public void request(CacheRecord cacheRecord) {
                cacheRecord.document.onAdsLoaded(ads);
            }
        };
    }

    /** Runs the main looper until the loader's background work has answered. */
    static void awaitAnswer(List<?> answers, int count) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s, stopping as soon as the list holds count
        // entries; it never fails by itself, so a timeout shows up in the assertion that follows.
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The game's reward video, as the mediation source routes it: loaded, shown on the ad SDK's screen, closed. */
    RewardVideoAdActivity showMediationRewardVideo(AdInfo ad) throws Exception {
        BaseAdInfo served = new BaseAdInfo();
        served.id = 42;
        serverAnswers(Collections.singletonList(served));
        RewardVideoAdManager rewards = new RewardVideoAdManager();
        rewards.loadAd(ad);
        // Waits for the first record to the game, which the main test expects to be EVENT_LOADED,
        // so showAd runs only after the load has reported.
        awaitAnswer(toGame, 1);
        rewards.showAd(ad, null);
        // Takes the next started intent off the queue, so a second call would not see it again.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        // Building the screen from the started intent gives it the extras the manager put there,
        // then runs it to resumed.
        return Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
    }

    static void close(Activity screen) {
        // Finds the view tagged "close" anywhere in the window; the idle lets the closing work
        // posted by the click run before the caller asserts.
        screen.getWindow().getDecorView().findViewWithTag("close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoLoadsShowsItsScreenRewardsWhenWatchedAndCloses() throws Exception {
        AdInfo ad = typedAd();
        RewardVideoAdActivity screen = showMediationRewardVideo(ad);
        // Advances the main looper clock by the full VIDEO_MILLIS, so delayed work due within that
        // time runs and the video counts as watched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAdActivity.VIDEO_MILLIS));
        close(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED, AdInfo.EVENT_SHOWN, AdInfo.EVENT_CLOSED), toGame);
        // A full watch leaves resultCode at 0; the next test closes early and gets -1.
        assertEquals(0, ad.resultCode);
    }

    @Test
    public void rewardVideoClosedBeforeItsEndGivesNoReward() throws Exception {
        AdInfo ad = typedAd();
        RewardVideoAdActivity screen = showMediationRewardVideo(ad);
        // Stops one second short of VIDEO_MILLIS, so the close comes before the video's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAdActivity.VIDEO_MILLIS - 1000));
        close(screen);
        assertEquals(-1, ad.resultCode);
    }

    @Test
    public void loadFailsWithoutANetworkWithAnEmptyAnswerOrAnAssetThatDoesNotDownload() throws Exception {
        // No request manager is set, so the failure is reported synchronously and no wait is
        // needed.
        new RewardVideoAd().loadAd("slot", loadListener);
        assertEquals(Arrays.asList("failed -1"), calls);

        // An empty answer: the load fails on the background path with 2001, so the test waits for
        // the second entry.
        serverAnswers(Collections.<BaseAdInfo>emptyList());
        new RewardVideoAd().loadAd("slot", loadListener);
        awaitAnswer(calls, 2);
        assertEquals("failed 2001", calls.get(1));

        // The server answers its one request with 404, so the single asset URL fails to download.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        BaseAdInfo served = new BaseAdInfo();
        served.assetUrls.add(server.url("/image.png").toString());
        serverAnswers(Collections.singletonList(served));
        new RewardVideoAd().loadAd("slot", loadListener);
        // Waits for two more entries: the request succeeds ("requested") before the asset fails
        // with 3000.
        awaitAnswer(calls, 4);
        // Shut down before the assertion, so the server stops even when the assertion fails.
        server.shutdown();
        assertEquals(Arrays.asList("requested", "failed 3000"), calls.subList(2, calls.size()));

        // a template-6 ad's failed screenshot waits for the others: only when all are done and none came does it fail
        AdShower shower = new AdShower();
        shower.loadListener = loadListener;
        shower.adInfo = served;
        // Both screenshots start as not arrived; the shower fails only once every entry is done.
        shower.pendingScreenshots.put("shot1", false);
        shower.pendingScreenshots.put("shot2", false);
        // An inner-class callback bound to this shower, so the failures it reports update the
        // shower's pendingScreenshots.
        AdShower.ResourceCallback screenshots = shower.new ResourceCallback();
        screenshots.onFailure("shot1");
        shadowOf(Looper.getMainLooper()).idle();
        // After one of two failures nothing new is reported: the list stays at the 4 entries from
        // above.
        assertEquals(4, calls.size());
        screenshots.onFailure("shot2");
        shadowOf(Looper.getMainLooper()).idle();
        // The second failure completes the set with none arrived, so the fifth entry is the 3000
        // failure.
        assertEquals("failed 3000", calls.get(4));
    }

    /** Once its assets are in, the load stops listening: a later download of the shared cache is no second load. */
    @Test
    public void aLoadedAdLeavesTheDownloadCache() throws Exception {
        final List<String> downloads = new ArrayList<>();
        // Records the URLs it is asked for without downloading anything, so the test decides when
        // each asset arrives.
        BaseDownloader held = new BaseDownloader() {
            @Override
            public void download(String url, String path, boolean isNotifySuccess, boolean onlyDownInWifi) {
                downloads.add(url);
            }
        };
        // A fresh cache, so the downloader and listener wired here are not mixed with those of
        // earlier tests.
        DownloadCache.instance = null;
        DownloadCache.init(activity.getApplication());
        DownloadCache.getInstance().downloader = held;
        // Wires the downloader back to the cache, so notifySuccess reaches the cache and, through
        // it, any load waiting on it.
        held.setListener(DownloadCache.getInstance().listener);
        BaseAdInfo served = new BaseAdInfo();
        served.assetUrls.add("http://localhost:1/a.png");
        serverAnswers(Collections.singletonList(served));
        new RewardVideoAd().loadAd("slot", loadListener);
        awaitAnswer(downloads, 1);
        // The only asset arrives; the load completes and adds "loaded" as the second entry.
        held.notifySuccess("http://localhost:1/a.png", false);
        awaitAnswer(calls, 2);
        // A download after the load has finished; had the load kept listening, a second "loaded"
        // would appear and the list would no longer be two entries.
        held.notifySuccess("http://localhost:1/b.png", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("requested", "loaded"), calls);
    }

    @Test
    public void showWithoutALoadedAdStartsNoScreen() {
        // No load has run, so there is no ad for showAd to show.
        new RewardVideoAd().showAd(activity, showListener);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
