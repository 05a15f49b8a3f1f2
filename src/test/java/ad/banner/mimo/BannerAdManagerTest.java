/*
 * Exercises the banner path under Robolectric, where the main looper runs only when a test
 * advances it. A stub request manager keeps each CacheRecord it gets and, when an answer is set,
 * hands those ads straight to the record's document. An EventBus subscriber collects the event
 * type of every ApiRecord posted to the game. Each test sets the answer and any cached creative,
 * drives the banner code, then advances the looper clock with idle. It often does this in a loop
 * with short real sleeps, so work finishing on other threads can post back. The stub and the
 * subscriber are installed in setUp and removed in tearDown.
 */
package ad.banner.mimo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.interstitial.mimo.AdShower;
import app.cache.DownloadCache;
import app.cache.KeyValueStore;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import sdk.bridge.ApiRecord;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    /**
     * Event types in arrival order; tests compare it with whole expected lists, so both order and
     * count matter.
     */
    final List<Integer> toGame = new ArrayList<>();
    /**
     * Every request the stub received, the first at index 0; the refresh test counts them.
     */
    final List<CacheRecord> requests = new ArrayList<>();
    /** What the ad server answers (its address is hidden, so the test answers in its place). */
    List<BaseAdInfo> answer;
    /**
     * Built fresh in setUp, started and made visible, so views added to its content frame count as
     * on screen.
     */
    Activity activity;

    /**
     * With EventBus's default posting mode this runs on whichever thread posted, so the list may
     * be filled from threads other than the test's.
     */
    @Subscribe
    public void onRecord(ApiRecord record) {
        toGame.add(record.getEventType());
    }

    @Before
    public void setUp() {
        // Registered before any code runs so no early record is missed; it must be matched by the
        // unregister in tearDown, since the default bus outlives the test.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // the app's window shown by the system, as on a device
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Replaces the shared request manager. No network call is made and the record is kept.
        // With an answer set, the ads reach the record's document on the calling thread before
        // request returns. With answer null the request is only recorded and nothing answers it.
        AdRequestManager.instance = new AdRequestManager() {
            @Override
            public void request(CacheRecord record) {
                requests.add(record);
                if (answer != null) {
                    record.document.onAdsLoaded(answer);
                }
            }
        };
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Drops this test's stub from the shared static field so it can't answer for the next
        // test.
        AdRequestManager.instance = null;
    }

    /**
     * Runs every main-looper task that falls due within the next millis of Robolectric's clock;
     * idle(100) runs a task posted with a 50 ms delay but leaves one posted at 150 ms.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The creative as an earlier download left it in the app's cache (downloads stop at a hidden HTTP method). */
    static void cache(String url) throws Exception {
        // Writes a one-byte file where the store keeps the URL's entry, then completes the edit as
        // successful, so later look-ups of this URL find it cached without a download.
        KeyValueStore store = DownloadCache.getInstance().store;
        File file = new File(store.getCachePath(url));
        // The parent folders are made first because Files.write fails when they are missing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        store.completeEdit(url, true);
    }

    @Test
    public void gameBannerLoadsThroughTheBannerManagerAndItsShowStopsAtTheHiddenLayout() throws Exception {
        // Sets the SDK's static initialized flag before the load, as the other tests that drive a
        // banner directly do.
        MiMoNewSdk.initialized = true;
        String image = "http://localhost:1/banner.png";
        // The image is cached before the answer names it, so the banner's creative resolves from
        // the cache.
        cache(image);
        answer = Collections.singletonList(GsonHolder.b().fromJson("{\"id\":5,\"assetUrls\":[\"" + image + "\"]}", BaseAdInfo.class));
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        AdInfo ad = new AdInfo(params);
        ad.markLoading();
        AdShower banners = new AdShower();
        banners.initialize();
        banners.scheduleLoad(ad, new AdHost() {
            @Override
            public void handleViewAction(View view, String action) {
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        });
        // Waits at most 50 rounds, about 5 s of looper time and 1 s of real sleep, or until three
        // records have arrived; the sleep lets other threads post their results.
        for (int i = 0; i < 50 && toGame.size() < 3; i++) {
            idle(100);
            Thread.sleep(20);
        }
        // The first request is keyed by the ad's placement id, which shows the banner manager
        // asked for this slot.
        assertEquals(ad.getPlacementId(), requests.get(0).key);
        // loaded with its creative from the cache; the show stops where the banner's layout is named (hidden: none
        // found), which is reported as a render failure and ends the slot
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED, AdInfo.EVENT_REPORT, AdInfo.EVENT_CLOSED), toGame);
        // The layout kept under this ad's id holds no child, so no banner view was left on screen.
        assertEquals(0, ((ViewGroup) banners.layouts.get(ad.getId())).getChildCount());
    }

    @Test
    public void refreshSkipsATurnOffScreenAndGoesOnUntilItsCountIsSpent() {
        BannerAdManager manager = new BannerAdManager();
        // A main-looper handler, so the refresh turns are posted where idle can run them.
        manager.handler = new Handler(Looper.getMainLooper());
        // refreshInterval 1000 and circulationMaxTime 2: one turn every 1000 ms and two turns in
        // all, as the final count of 2 shows.
        manager.adInfo = GsonHolder.b().fromJson("{\"id\":5,\"refreshInterval\":1000,\"circulationMaxTime\":2}", BaseAdInfo.class);
        FrameLayout container = new FrameLayout(activity);
        // The container isn't attached to any window yet, so it isn't on screen.
        manager.showBanner(activity, container, 1f, null);
        // the presenter's call once the banner was in sight: the refresh settings of the ad start the turns
        manager.interactionListener.onAdShow();
        // One interval passes while the container is off screen: that turn is skipped and makes no
        // request.
        idle(1000);
        assertEquals(0, requests.size());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new ViewGroup.LayoutParams(-1, 300));
        // Once attached at full width and 300 px high, the container is on screen. Three more
        // seconds leave room for several turns, so exactly two requests shows the count stops the
        // turns after the second.
        idle(3000);
        assertEquals(2, requests.size());
    }

    /** A refresh whose new creative isn't cached yet waits on the download cache, and leaves it once answered. */
    @Test
    public void refreshLeavesTheDownloadCacheOnceItsImageIsAnswered() throws Exception {
        // Released by the first success or failure the cache reports for any URL.
        final java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
        app.cache.CacheManager.CacheListener watcher = new app.cache.CacheManager.CacheListener() {
            @Override
            public void onSuccess(String path) {
                answered.countDown();
            }

            @Override
            public void onFailure(String url) {
                answered.countDown();
            }
        };
        // Added before the size is read, so before counts this watcher.
        DownloadCache.getInstance().addListener(watcher);
        // The manager's own listener, if added, makes the size before + 1 until it is removed
        // again.
        int before = DownloadCache.getInstance().listeners.size();
        // The creative isn't in the cache, so the refresh has to wait on the download cache for
        // it.
        answer = Collections.singletonList(GsonHolder.b().fromJson("{\"id\":5,\"assetUrls\":[\"http://localhost:1/new.png\"]}", BaseAdInfo.class));
        BannerAdManager manager = new BannerAdManager();
        manager.adInfo = answer.get(0);
        // The refresh requests through the stub, which answers at once with the same ad; its image
        // is uncached, so the manager adds its own cache listener.
        manager.requestRefreshAd();
        // Waits up to 5 s; the result is ignored, and a missing answer shows up as a failed size
        // check below.
        answered.await(5, java.util.concurrent.TimeUnit.SECONDS);
        // The manager's listener may be removed a moment after the watcher hears the answer, so
        // this polls until the size is back to before.
        for (int i = 0; i < 50 && DownloadCache.getInstance().listeners.size() != before; i++) {
            Thread.sleep(20);
        }
        DownloadCache.getInstance().removeListener(watcher);
        // With the watcher removed the size is one below before, which holds only if the manager's
        // listener is gone too.
        assertEquals(before - 1, DownloadCache.getInstance().listeners.size());
    }

    /** An empty answer fails the load on the main thread, where the game's listener runs. */
    @Test
    public void anEmptyAnswerFailsTheLoadOnTheMainThread() throws Exception {
        // An empty list rather than null, so the stub does answer, with no ads.
        answer = Collections.emptyList();
        final List<Boolean> onMain = new ArrayList<>();
        new BannerAdManager().loadBanner("5", new com.miui.zeus.mimo.sdk.BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                // Records whether the callback ran on the main looper's thread.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // Each round advances the looper, where the failure is delivered, and sleeps so work on
        // other threads can finish first.
        for (int i = 0; i < 50 && onMain.isEmpty(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // Exactly one failure callback, and it ran on the main thread.
        assertEquals(Collections.singletonList(true), onMain);
    }
}
