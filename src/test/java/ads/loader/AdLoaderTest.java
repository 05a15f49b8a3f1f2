/*
 * Tests AdLoader against a local MockWebServer installed as the gateway URL. Native loads report
 * through a DeeplinkResolver and express loads through an ExpressListener, with results delivered
 * by way of the main looper. Each callback writes into result, either an ad object or a
 * "code:message" string, and await polls it while running the looper. The failure cases cover an
 * HTTP error, a nonzero body code, an unparseable body and a missing URL, and each one has its own
 * code.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ads.sdk.core.internal.api.callback.DeeplinkResolver;
import ads.sdk.core.internal.api.callback.NativeAd;
import ads.sdk.core.internal.config.AdUrlBuilder;
import ads.sdk.core.internal.data.AdResponse;
import ads.sdk.core.internal.nativead.TypeTwoNativeAd;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.slot.AdShower;
import ads.sdk.core.internal.slot.error.AdErrorFactory;
import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Native and express ads from the ad gateway, answered by a local server. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /**
     * Started and installed as the gateway in setUp and shut down in tearDown, so each test's
     * enqueued responses are the only answers the loader gets.
     */
    MockWebServer server = new MockWebServer();
    /**
     * Written by callbacks and read by the test thread; tests set it back to null between loads,
     * because await stops at the first value that is not null.
     */
    final AtomicReference<Object> result = new AtomicReference<>();

    final DeeplinkResolver listener = new DeeplinkResolver() {
        @Override
        public void nativeAdDidLoad(NativeAd nativeAd) {
            result.set(nativeAd);
        }

        @Override
        public void nativeAdDidFail(NativeAd nativeAd, AdErrorFactory.AdError error) {
            // Failures are flattened to code and message so that one assertEquals covers both; for
            // example, an HTTP 500 gives "500:error code: 500".
            result.set(error.code + ":" + error.message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // The loader reads its URL from this shared config, so the URL must point at the mock
        // server before any load; tearDown clears it for later tests.
        AdUrlBuilder.getConfig().url = server.url("/gw").toString();
    }

    @After
    public void tearDown() throws Exception {
        AdUrlBuilder.getConfig().url = null;
        server.shutdown();
    }

    /**
     * Runs the main looper and sleeps 10 ms per round, for up to 500 rounds or about five seconds,
     * because the answer arrives from outside the test thread; it returns whatever result holds,
     * possibly null.
     */
    Object await() throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    AdShower slot() {
        AdShower slot = new AdShower();
        // The request body carries this pid, which the tests check as "pid":"p1".
        slot.pid = "p1";
        return slot;
    }

    @Test
    public void nativeAdOfTheAskedTypeIsLoadedFromTheGateway() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        AdLoader.getInstance().loadNativeAd(RuntimeEnvironment.getApplication(), slot(), listener, "r1", AdTypeEnum.BANNER);
        Object ad = await();
        // A body with code 0 yields a TypeTwoNativeAd for the asked BANNER type, and that ad
        // carries the caller's request id.
        assertTrue(ad instanceof TypeTwoNativeAd);
        assertEquals("r1", ((TypeTwoNativeAd) ad).requestId);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"pid\":\"p1\""));
    }

    @Test
    public void gatewayFailuresReachTheListenerWithTheirCodes() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        AdLoader.getInstance().loadNativeAd(RuntimeEnvironment.getApplication(), slot(), listener, "r2", AdTypeEnum.BANNER);
        assertEquals("500:error code: 500", await());

        result.set(null);
        server.enqueue(new MockResponse().setBody("{\"code\":40001,\"msg\":\"no fill\"}"));
        AdLoader.getInstance().loadNativeAd(RuntimeEnvironment.getApplication(), slot(), listener, "r3", AdTypeEnum.BANNER);
        assertEquals("40001:no fill", await());

        result.set(null);
        server.enqueue(new MockResponse().setBody("not json"));
        AdLoader.getInstance().loadNativeAd(RuntimeEnvironment.getApplication(), slot(), listener, "r4", AdTypeEnum.BANNER);
        // An unparseable body is reported with code 20065; only the code prefix is pinned.
        assertTrue(((String) await()).startsWith("20065:"));
    }

    @Test
    public void withoutAGatewayUrlNothingIsSent() {
        // With no URL the loader fails synchronously with 20007, so result is read without await,
        // and the server sees no request.
        AdUrlBuilder.getConfig().url = null;
        AdLoader.getInstance().loadNativeAd(RuntimeEnvironment.getApplication(), slot(), listener, "r5", AdTypeEnum.BANNER);
        assertEquals("20007:url is null", result.get());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void expressAdHandsOnTheGatewayAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        AdRequest request = new AdRequest();
        request.posId = "p2";
        request.requestId = "r6";
        request.adType = AdTypeEnum.INTERSTITIAL;
        // Express loads report through onError or onLoaded; the gateway's AdResponse is handed on,
        // and its code of 0 is checked.
        AdLoader.getInstance().loadExpressAd(RuntimeEnvironment.getApplication(), request, new AdErrorHandler.ExpressListener() {
            @Override
            public void onError(int code, String message) {
                result.set(code + ":" + message);
            }

            @Override
            public void onLoaded(AdResponse response, AdRequest loaded) {
                result.set(response);
            }
        }, AdTypeEnum.INTERSTITIAL);
        Object answer = await();
        assertEquals(0, ((AdResponse) answer).getCode());
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"pid\":\"p2\""));
    }
}
