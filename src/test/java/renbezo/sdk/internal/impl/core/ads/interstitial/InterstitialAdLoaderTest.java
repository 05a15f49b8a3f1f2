/*
 * Tests InterstitialAd and its InterstitialAdLoader. handleAdList takes the ad list directly,
 * waits on DownloadCache for each of the ad's assets, and then reports loaded or failed, all on
 * the main looper. Both listeners append to one list, so the order of load and show events can be
 * checked. setUp gives each test a new cache. heldDownloads swaps in a downloader that only
 * records URLs, so a download ends only when the test calls notifySuccess or notifyFailed.
 */
package renbezo.sdk.internal.impl.core.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.BaseDownloader;
import app.cache.DiskCache;
import app.cache.DownloadCache;

/** The bundled ad SDK's interstitial: loaded through the ad request layer and the creative cache, shown over the activity. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    /**
     * JUnit makes a new test instance for each method, so this list starts empty in every test.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Each callback adds a word; a failure adds its error code, for example "failed 3000".
     */
    final InterstitialAd.InterstitialAdLoadListener loadListener = new InterstitialAd.InterstitialAdLoadListener() {
        @Override
        public void onAdRequestSuccess() {
            events.add("request");
        }

        @Override
        public void onAdLoadSuccess() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            events.add("failed " + errorCode);
        }
    };

    final InterstitialAd.InterstitialAdInteractionListener showListener = new InterstitialAd.InterstitialAdInteractionListener() {
        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onRenderFail(int code, String message) {
            events.add("renderFail");
        }
    };

    @Before
    public void setUp() {
        // the cache's key digest is a hidden algorithm, so all creatives share one entry: a cache of this test's own
        DownloadCache.instance = null;
        DownloadCache.init(RuntimeEnvironment.getApplication());
    }

    /** Puts a creative in the app's creative cache, as a finished download does. */
    static void cache(String url) throws Exception {
        // Writes one byte at the path the cache gives for this address, then completes the edit
        // with success true, leaving the entry as a finished download would.
        DiskCache store = (DiskCache) DownloadCache.getInstance().store;
        try (FileOutputStream out = new FileOutputStream(store.getCachePath(url))) {
            out.write(new byte[]{1});
        }
        store.completeEdit(url, true);
    }

    static BaseAdInfo ad(String imageUrl) {
        BaseAdInfo ad = new BaseAdInfo();
        // Only an image asset is set; the ad also has a video only when a test assigns videoUrl.
        ad.assetUrls.add(imageUrl);
        return ad;
    }

    /** Runs the main looper until the list (of events or downloads) holds count entries. */
    static void await(List<?> answers, int count) throws Exception {
        // Waits at most 200 rounds of 25 ms, about 5 s, and returns quietly on timeout, leaving
        // the assertion that follows to report the shortfall.
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void interstitialLoadsWithItsCachedImageAndShowsOverTheActivity() throws Exception {
        InterstitialAd interstitial = new InterstitialAd();
        // the device counts as offline while the connectivity service's name is hidden: the request answers at once
        interstitial.loadAd("slot", loadListener);
        // Offline, the load fails with code -1 at once, with no request event.
        assertEquals("[failed -1]", events.toString());

        events.clear();
        cache("http://localhost:1/i.png");
        // The ad list is handed to the loader directly, skipping the request; its image is already
        // cached, so loading needs no download.
        interstitial.loader.handleAdList(Collections.singletonList(ad("http://localhost:1/i.png")));
        await(events, 2);
        assertEquals("[request, loaded]", events.toString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitial.show(activity, showListener);
        // The close view is found by its tag in this activity's window, which shows that show
        // placed the interstitial over the given activity.
        View close = activity.getWindow().getDecorView().findViewWithTag("close");
        close.performClick();
        // Show and close events are added after the two load events, in that order.
        assertEquals("[request, loaded, show, closed]", events.toString());
    }

    @Test
    public void anAnswerWithoutAnAdOrWhoseImageDoesNotDownloadFails() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = loadListener;
        loader.handleAdList(Collections.<BaseAdInfo>emptyList());
        await(events, 1);
        // An empty ad list fails with 2001 and no request event, since there is no ad to fetch.
        assertEquals("[failed 2001]", events.toString());

        // the download's HTTP method is a hidden string: the download fails
        loader.handleAdList(Collections.singletonList(ad("http://localhost:1/missing.png")));
        await(events, 3);
        // With an ad present, "request" is added first; then the image download fails, which
        // reports 3000.
        assertEquals("[failed 2001, request, failed 3000]", events.toString());
    }

    /**
     * Records, in order, the URLs the held downloader has been asked for.
     */
    final List<String> downloads = new ArrayList<>();

    /** Downloads that wait until the test answers them. */
    BaseDownloader heldDownloads() {
        BaseDownloader held = new BaseDownloader() {
            @Override
            public void download(String url, String path, boolean isNotifySuccess, boolean onlyDownInWifi) {
                downloads.add(url);
            }
        };
        DownloadCache.getInstance().downloader = held;
        // Handing the cache's own listener to the replacement lets notifySuccess and notifyFailed
        // reach the cache just as a real downloader's results would.
        held.setListener(DownloadCache.getInstance().listener);
        return held;
    }

    @Test
    public void aVideoAdWhoseVideoDoesNotDownloadFails() throws Exception {
        BaseDownloader held = heldDownloads();
        BaseAdInfo video = ad("http://localhost:1/i.png");
        video.videoUrl = "http://localhost:1/v.mp4";
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = loadListener;
        loader.handleAdList(Collections.singletonList(video));
        // A video ad asks for two downloads, the image and the video; the test waits until both
        // have been requested before failing one.
        await(downloads, 2);
        // The video fails with 404 while the image is still pending, and the load fails with 3000
        // without waiting for the image.
        held.notifyFailed(video.videoUrl, 404);
        await(events, 2);
        assertEquals("[request, failed 3000]", events.toString());
    }

    @Test
    public void aNewLoadWaitsForItsOwnAdsImageNotThePreviousAds() throws Exception {
        BaseDownloader held = heldDownloads();
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = loadListener;
        loader.handleAdList(Collections.singletonList(ad("http://localhost:1/old.png")));
        await(downloads, 1);
        // Loading again while offline adds "failed -1" and starts over, leaving the old image's
        // download unfinished.
        loader.load("slot", loadListener);
        loader.handleAdList(Collections.singletonList(ad("http://localhost:1/new.png")));
        await(downloads, 2);
        held.notifySuccess("http://localhost:1/new.png", false);
        await(events, 4);
        // Only the new ad's image succeeded, yet "loaded" is reported, so the loader waits on the
        // current ad's assets and not on the previous ad's pending image.
        assertEquals("[request, failed -1, request, loaded]", events.toString());
    }
}
