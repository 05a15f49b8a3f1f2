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
import java.util.List;

import ad.reward.cache.RewardVideoCache;
import app.cache.DownloadCache;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The ad SDK's reward video: loaded through the ad request layer and the asset cache, shown on its screen, rewarded. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    Activity activity;
    final List<String> calls = new ArrayList<>();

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

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadCache.init(activity.getApplication()); // as the start's MainInitTask does
    }

    @After
    public void tearDown() {
        AdRequestManager.instance = null;
    }

    /** The ad server (its address is hidden) answers each request with these ads. */
    static void serverAnswers(final List<BaseAdInfo> ads) {
        AdRequestManager.instance = new AdRequestManager() {
            @Override
            public void request(CacheRecord cacheRecord) {
                cacheRecord.document.onAdsLoaded(ads);
            }
        };
    }

    /** Runs the main looper until the loader's background work has answered. */
    void awaitAnswer(int count) throws InterruptedException {
        for (int i = 0; i < 100 && calls.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rewardVideoLoadsShowsItsScreenRewardsWhenWatchedAndCloses() throws Exception {
        BaseAdInfo served = new BaseAdInfo();
        served.id = 42;
        serverAnswers(Collections.singletonList(served));
        RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd("slot", loadListener);
        awaitAnswer(2);
        assertEquals(Arrays.asList("requested", "loaded"), calls);

        ad.showAd(activity, showListener);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(showListener, RewardVideoCache.getInstance().getListener(42));

        RewardVideoAdActivity screen = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAdActivity.VIDEO_MILLIS));
        screen.getWindow().getDecorView().findViewWithTag("close").performClick();
        assertEquals(Arrays.asList("requested", "loaded", "present", "complete", "reward", "dismissed"), calls);
        assertTrue(screen.isFinishing());

        ad.destroy();
        assertNull(RewardVideoCache.getInstance().getListener(42));
    }

    @Test
    public void loadFailsWithoutANetworkWithAnEmptyAnswerOrAnAssetThatDoesNotDownload() throws Exception {
        new RewardVideoAd().loadAd("slot", loadListener);
        assertEquals(Arrays.asList("failed -1"), calls);

        serverAnswers(Collections.<BaseAdInfo>emptyList());
        new RewardVideoAd().loadAd("slot", loadListener);
        awaitAnswer(2);
        assertEquals("failed 2001", calls.get(1));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        BaseAdInfo served = new BaseAdInfo();
        served.assetUrls.add(server.url("/image.png").toString());
        serverAnswers(Collections.singletonList(served));
        new RewardVideoAd().loadAd("slot", loadListener);
        awaitAnswer(4);
        server.shutdown();
        assertEquals(Arrays.asList("requested", "failed 3000"), calls.subList(2, calls.size()));
    }

    @Test
    public void showWithoutALoadedAdStartsNoScreen() {
        new RewardVideoAd().showAd(activity, showListener);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
