/*
 * Tests the express interstitial against a local MockWebServer acting as the gateway. setUp points
 * AdUrlBuilder's URL at it; tearDown sets the URL back to null and shuts the server down, so every
 * test queues its own answers. Loads finish off the main thread, so awaitUntil runs the main
 * looper and sleeps until a list reaches a size. The source's results come back as ApiRecord event
 * types over EventBus. ExpressInterstitial reports straight to a listener that logs strings.
 */
package ad.express.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.common.onetrack.OneTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.sdk.core.impl.listener.AdListener;
import ad.sdk.core.impl.params.AdParams;
import ads.sdk.core.internal.config.AdUrlBuilder;
import app.cache.config.SdkBridge;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import sdk.bridge.ApiRecord;

/** The express ad SDK's interstitial: loaded from the gateway (a local server), rendered as its own dialog, shown and closed. */
@RunWith(RobolectricTestRunner.class)
public class ExpressInterstitialTest {

    /** A 1×1 PNG, as the image host serves it. */
    static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /**
     * Answers each request with the next queued response whatever the path, so answers must be
     * queued in the order the ad asks for them.
     */
    final MockWebServer server = new MockWebServer();
    final List<Integer> toGame = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    Activity activity;

    @Subscribe
    public void onRecord(ApiRecord record) {
        toGame.add(record.getEventType());
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // All gateway requests go to this server's /gw.
        AdUrlBuilder.getConfig().url = server.url("/gw").toString();
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBridge.getSharedInstance().setActivity(activity);
        OneTrackHelper.getInstance().initialize(activity.getApplication()); // as SdkBootstrap does at the start
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        AdUrlBuilder.getConfig().url = null;
        server.shutdown();
    }

    void answerWithAd(String actionType) {
        // The image URL points back at this server, so the PNG queued after the ad answer is what
        // the render fetches.
        String material = "{\"actionType\":\"" + actionType + "\",\"clickUrl\":\"http://landing.test/page\",\"imageUrl\":\""
                + server.url("/ad.png") + "\"}";
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"adId\":\"a1\",\"items\":[{\"content\":{\"materials\":["
                + material + "]}}]}}"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(PNG)));
    }

    void awaitUntil(List<?> list, int size) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about 5 s, and lets the assertion that follows
        // report a shortfall.
        for (int i = 0; i < 500 && list.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static AdInfo ad() {
        HashMap<String, String> params = new HashMap<>();
        // The value p1 is the same placement the AdParams calls below use.
        params.put("", "p1");
        return new AdInfo(params);
    }

    final AdHost host = new AdHost() {
        @Override
        public void handleViewAction(View view, String action) {
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    @Test
    public void theSourceLoadsRendersAndShowsTheDialogAndItsClickOpensTheAdsPage() throws Exception {
        answerWithAd("1");
        ExpressAdSource source = new ExpressAdSource();
        AdInfo ad = ad();
        source.loadAD(ad);
        // A successful load tells the game only that it loaded.
        awaitUntil(toGame, 1);
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED), toGame);

        source.openAD(ad, host);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The click must start an activity for the material's clickUrl. Afterwards the game has
        // seen shown, click and closed, so the click also ends the ad.
        dialog.findViewById(com.game.launcher.R.id.iv_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://landing.test/page",
                shadowOf(activity.getApplication()).getNextStartedActivity().getData().toString());
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED, AdInfo.EVENT_SHOWN, AdInfo.EVENT_CLICK, AdInfo.EVENT_CLOSED), toGame);
    }

    final AdListener listener = new AdListener() {
        @Override
        public void onAdLoadSuccess() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            events.add("loadFailed " + code);
        }

        @Override
        public void onAdRenderSuccess(View view) {
            events.add("rendered");
        }

        @Override
        public void onAdRenderFailed(int code, String message) {
            events.add("renderFailed " + code);
        }

        @Override
        public void onAdExposure() {
            events.add("exposure");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }
    };

    @Test
    public void loadStopsAtMissingParamsPlacementOrGateway() throws Exception {
        // The three failures must come in call order: missing params give 20033, an empty
        // placement gives 20011, and a null gateway URL gives 20007.
        new ExpressInterstitial(activity, null, listener).loadAd();
        new ExpressInterstitial(activity, new AdParams("", 300, 400), listener).loadAd();
        AdUrlBuilder.getConfig().url = null;
        new ExpressInterstitial(activity, new AdParams("p1", 300, 400), listener).loadAd();
        awaitUntil(events, 3);
        assertEquals(Arrays.asList("loadFailed 20033", "loadFailed 20011", "loadFailed 20007"), events);
    }

    @Test
    public void renderStopsWhereTheAnswerLacksItsMaterialOrImage() throws Exception {
        // An answer with no items still counts as loaded, but its render fails with 20025 and
        // fetches no image.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"items\":[]}}"));
        ExpressInterstitial ad = new ExpressInterstitial(activity, new AdParams("p1", 300, 400), listener);
        ad.loadAd();
        awaitUntil(events, 1);
        ad.renderAd();
        awaitUntil(events, 2);

        String material = "{\"imageUrl\":\"" + server.url("/gone.png") + "\"}";
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"items\":[{\"content\":{\"materials\":["
                + material + "]}}]}}"));
        // Here the material exists but its image answers 404, so the render fails with 20027
        // instead.
        server.enqueue(new MockResponse().setResponseCode(404));
        ExpressInterstitial second = new ExpressInterstitial(activity, new AdParams("p1", 300, 400), listener);
        second.loadAd();
        awaitUntil(events, 3);
        second.renderAd();
        awaitUntil(events, 4);
        assertEquals(Arrays.asList("loaded", "renderFailed 20025", "loaded", "renderFailed 20027"), events);
    }

    @Test
    public void aShowThatFailsIsToldAsAClose() throws Exception {
        ExpressInterstitial ad = new ExpressInterstitial(activity, new AdParams("p1", 300, 400), listener);
        // nothing rendered yet: the dialog cannot be built
        ad.showAd(activity, null);
        awaitUntil(events, 1);
        assertEquals(Arrays.asList("dismissed"), events);
        // After destroy, a show and a click report nothing, so the list keeps its single entry.
        ad.destroy();
        ad.showAd(activity, null);
        ad.notifyClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("dismissed"), events);
    }
}
