/*
 * Tests exposure on a visible Robolectric activity whose window has been told it is shown. idle
 * moves both the looper clock and real time in 100 ms steps, because the exposure timing follows
 * the wall clock. reports polls the tracker's list, which a background worker fills. The first
 * test drives the banner presenter from onShown, through its delayed show, to one VIEW report and
 * then a CLICK report. The second checks isViewVisible against the share of a view in sight.
 */
package ad.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.analytics.AdAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.banner.mimo.BannerAdManager;
import ad.banner.view.BannerAdView;
import adsdk.core.internal.base.impl.banner.presenter.AdShower;
import app.monitor.MonitorTracker;
import app.monitor.TouchInfo;

@RunWith(RobolectricTestRunner.class)
public class ExposureCheckerTest {
    Activity activity;
    FrameLayout content;

    @Before
    public void setUp() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        content = activity.findViewById(android.R.id.content);
        // Marks the window as shown; a view only counts as seen in a shown window.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(100);
    }

    /** Runs the main looper for millis of its clock and of the wall clock (the exposure's clock). */
    static void idle(long millis) throws InterruptedException {
        // Steps up to the next 100 ms, so 250 runs three steps, 300 ms, and any value from 1 to
        // 100 runs one.
        for (long run = 0; run < millis; run += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The monitor reports the tracker kept, waiting for the worker that sends them. */
    static List<AdAction> reports(MonitorTracker<?> tracker, int count) throws InterruptedException {
        List<Object[]> tracked = tracker.analytics.getTracker(tracker.trackerName).tracked;
        // Waits at most 100 × 20 ms, or 2 s, for count entries and then returns whatever is there.
        // A missing report shows up in the size assertions, not as a hang.
        for (int i = 0; i < 100 && tracked.size() < count; i++) {
            Thread.sleep(20);
        }
        List<AdAction> actions = new ArrayList<>();
        for (Object[] entry : tracked) {
            // The second slot of each tracked entry holds the AdAction.
            actions.add((AdAction) entry[1]);
        }
        return actions;
    }

    @Test
    public void bannerInSightIsReportedOnceToItsViewMonitorUrlsAndAClickToItsClickMonitorUrls() throws Exception {
        BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":5,\"viewMonitorUrls\":[\"http://localhost:1/v\"],"
                + "\"clickMonitorUrls\":[\"http://localhost:1/c\"]}", BaseAdInfo.class);
        final List<String> calls = new ArrayList<>();
        AdShower presenter = new BannerAdManager().bannerRequester;
        // The presenter's fields are set by hand: the ad, a scale of 1, and a container added 300
        // px tall to the content so it is in sight.
        presenter.adInfo = ad;
        presenter.scale = 1f;
        presenter.container = new FrameLayout(activity);
        content.addView(presenter.container, new ViewGroup.LayoutParams(-1, 300));
        presenter.listener = new BannerAd.BannerInteractionListener() {
            public void onAdClick() {
                calls.add("click");
            }

            public void onAdShow() {
                calls.add("show");
            }

            public void onAdDismiss() {
                calls.add("dismiss");
            }

            public void onRenderFail(int code, String message) {
                calls.add("fail");
            }

            public void onRenderSuccess() {
                calls.add("rendered");
            }
        };
        // the banner view's call once its picture is bound (its layout's name is hidden, so it binds none here)
        BannerAdView view = new BannerAdView(activity);
        presenter.onShown(view);
        idle(300);
        // 300 ms after onShown only the render is reported.
        assertEquals(Arrays.asList("rendered"), calls);
        idle(600);
        // By 900 ms the show has fired, and exactly one VIEW report carries the ad's view monitor
        // URLs.
        assertEquals(Arrays.asList("rendered", "show"), calls);
        List<AdAction> sent = reports(presenter.eventReporter, 1);
        assertEquals(1, sent.size());
        assertEquals("VIEW", sent.get(0).event);
        assertEquals(ad.getViewMonitorUrls(), sent.get(0).adMonitorUrls);

        // The click goes out as the second tracked entry, a CLICK with the click monitor URLs, and
        // reaches the listener's onAdClick.
        presenter.onBannerClick(view, new TouchInfo());
        sent = reports(presenter.eventReporter, 2);
        assertEquals("CLICK", sent.get(1).event);
        assertEquals(ad.getClickMonitorUrls(), sent.get(1).adMonitorUrls);
        assertEquals(Arrays.asList("rendered", "show", "click"), calls);
    }

    @Test
    public void aViewIsSeenOnlyAttachedInAShownWindowWithAtLeastTheShareInSight() throws InterruptedException {
        ExposureChecker checker = new ExposureChecker(new Handler(Looper.getMainLooper()), null, null);
        FrameLayout frame = new FrameLayout(activity);
        View banner = new View(activity);
        frame.addView(banner, new FrameLayout.LayoutParams(-1, 200));
        // The frame is 120 px tall and clips its 200 px child, so 120 / 200 = 0.6 of the banner is
        // in sight. That share passes at 0.5 and fails at 0.7.
        content.addView(frame, new ViewGroup.LayoutParams(-1, 120));
        idle(100);
        // 120 of its 200 px in sight
        assertTrue(checker.isViewVisible(banner, 0.5));
        assertFalse(checker.isViewVisible(banner, 0.7));

        // Once detached from the window, the banner is not seen even at 0.5.
        content.removeView(frame);
        idle(100);
        assertFalse(checker.isViewVisible(banner, 0.5));
    }
}
