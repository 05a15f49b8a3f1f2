/*
 * Drives the SDK's SplashAd and its controller directly under Robolectric, using a FrameLayout set
 * as the activity's content as the caller's container. A listener writes each callback, with
 * failure codes, into one list. Each test compares that list as a string, so both order and count
 * are checked. Tests either go through loadAndShow or call the controller's showAd and onAdsLoaded
 * with a prepared BaseAdInfo. They then run main-looper tasks and check the container's children
 * and visibility.
 */
package ads.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The bundled ad SDK's splash: loaded through the ad request layer, shown in the caller's container, counted down and dismissed. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {

    final List<String> events = new ArrayList<>();
    FrameLayout container;
    SplashAd splash;

    final SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            events.add("failed " + errorCode);
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdRenderFailed() {
            events.add("renderFailed");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        splash = new SplashAd();
    }

    /**
     * One asset URL and a local image path, so showAd has an image to draw without waiting on a
     * download.
     */
    BaseAdInfo adWithImage() {
        BaseAdInfo ad = new BaseAdInfo();
        ad.assetUrls.add("http://localhost:1/splash.png");
        ad.setImgLocalPath("/cache/splash.png");
        return ad;
    }

    @Test
    public void splashShowsInTheCallersContainerAndIsDismissedWhenItsTimeIsUp() {
        // the device counts as offline while the connectivity service's name is hidden: the request answers at once
        splash.loadAndShow(container, "slot", listener);
        // The failure is delivered before loadAndShow returns, with code -1, so no looper idle is
        // needed first.
        assertEquals("[failed -1]", events.toString());

        events.clear();
        // Skips the request and shows a prepared ad; after idle the container's first child is the
        // SDK's event-recording layout.
        splash.controller.showAd(adWithImage());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        assertEquals("[loaded, show]", events.toString());

        // 5300 ms of looper time runs past the splash's display time, after which it is dismissed,
        // its views removed and the container set to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
        assertEquals("[loaded, show, dismissed]", events.toString());
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void skipCountdownGoesDownASecondAtATime() throws Exception {
        // The container is set directly because loadAndShow isn't called here.
        splash.controller.container = container;
        splash.controller.showAd(adWithImage());
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep is real time, not looper time; after it and an idle the countdown reads 3.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, splash.controller.adShower.countdownSeconds);
        // destroy empties the container at once.
        splash.destroy();
        assertEquals(0, container.getChildCount());
        // destroyed, the countdown stops
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, splash.controller.adShower.countdownSeconds);
    }

    /** Destroyed while its image is still downloading, the splash is not shown when the image comes. */
    @Test
    public void destroyedWhileItsImageDownloadsTheSplashStaysAway() {
        String url = "http://localhost:1/late.png";
        app.cache.DownloadCache cache = app.cache.DownloadCache.getInstance();
        // the same image is already on its way (a download started before), so this load only waits for it
        ((app.cache.Downloader) cache.downloader).pendingUrls.add(url);
        BaseAdInfo ad = new BaseAdInfo();
        ad.assetUrls.add(url);
        splash.controller.listener = listener;
        splash.controller.container = container;
        // The ad's image is already being downloaded, so the controller waits on the cache instead
        // of showing.
        splash.controller.onAdsLoaded(Collections.singletonList(ad));
        splash.destroy();
        // The success arrives after destroy and leads to no callback at all: no load, show or
        // failure.
        cache.notifySuccess(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());
        ((app.cache.Downloader) cache.downloader).pendingUrls.remove(url);
    }

    @Test
    public void anAnswerWithoutAnAdOrAnAdWithoutItsImageFails() {
        splash.controller.listener = listener;
        splash.controller.container = container;
        // An empty list fails with 2001, and an ad with no asset URL passed to the shower fails
        // with 3000; in both cases the container stays empty.
        splash.controller.onAdsLoaded(Collections.<BaseAdInfo>emptyList());
        splash.controller.adShower.showAd(new BaseAdInfo(), container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed 2001, failed 3000]", events.toString());
        assertEquals(0, container.getChildCount());
    }
}
