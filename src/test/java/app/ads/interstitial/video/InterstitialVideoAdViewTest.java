/*
 * Checks what InterstitialVideoAdView does to its InterstitialVideoView and to the listener when
 * the video ends. setUp builds a fresh video view, ad info and overlay for each test, and installs
 * a listener whose overrides append one label per call to page. Each test therefore asserts the
 * exact order of the listener's calls, along with the video view's paused and released flags and
 * its visibility. Inflating the overlay is expected to fail on a resource lookup, so the other
 * tests call the end-of-video handlers directly.
 */
package app.ads.interstitial.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The interstitial's video overlay, as the ad SDK's interstitial page makes it over its video view. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoAdViewTest {
    /**
     * Labels in call order, shared between the anonymous listener and the assertions; JUnit builds
     * a new test instance per test, so each test starts with an empty list.
     */
    final List<String> page = new ArrayList<>();
    Context context;
    InterstitialVideoView video;
    BaseAdInfo info;
    InterstitialVideoAdView overlay;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        video = new InterstitialVideoView(context);
        info = new BaseAdInfo();
        overlay = new InterstitialVideoAdView(context, video, info);
        overlay.setVideoListener(new InterstitialVideoView.d_2() {
            @Override
            public void a(View view) {
                // A null view is recorded as "close" and any other view as "click", so this one
                // override yields two distinguishable labels.
                page.add(view == null ? "close" : "click");
            }

            @Override
            public void a() {
                page.add("end page");
            }

            @Override
            public void onVideoStart() {
                page.add("start");
            }

            @Override
            public void onVideoPause() {
                page.add("pause");
            }

            @Override
            public void onVideoResume() {
                page.add("resume");
            }

            @Override
            public void onVideoEnd() {
                page.add("end");
            }
        });
    }

    @Test
    public void overlayStopsAtItsHiddenLayoutName() {
        // the template's layout name is a hidden string: no layout is found
        assertThrows(Resources.NotFoundException.class, () -> overlay.inflateView(new FrameLayout(context)));
    }

    @Test
    public void videoEndLeadsToTheEndPageWhenTheAdHasOne() {
        // With skipMode 0 the video is paused and hidden with GONE but not released, and only "end
        // page" is recorded, with no "end" label.
        info.skipMode = 0;
        overlay.onVideoEnd();
        assertTrue(video.paused);
        assertFalse(video.released);
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(Arrays.asList("end page"), page);
    }

    @Test
    public void withoutAnEndPageTheVideoIsReleasedAndAnAutoSkippingAdCloses() {
        // onVideoFinished runs before onVideoEnd, and autoSkip is set between them. The expected
        // labels are "end" twice, one per handler, then "close", which is the view-taking override
        // receiving a null view.
        overlay.onVideoFinished();
        info.autoSkip = true;
        overlay.onVideoEnd();
        // Unlike the end-page case, the video here is released as well as paused.
        assertTrue(video.paused && video.released);
        assertEquals(Arrays.asList("end", "end", "close"), page);
    }
}
