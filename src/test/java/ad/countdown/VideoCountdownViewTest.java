/*
 * Tests VideoCountdownView over an anonymous VideoTemplateBase whose initVideoViews does nothing
 * and whose view getters return null. The countdown can be built without that template's views.
 * One test shows inflate fails on the layout lookup. The other sets countdownText by hand and
 * drives onVideoProgress, onVideoEnd and onVideoStart, checking the text and canSkip.
 */
package ad.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.video.VideoTemplateBase;

/** The countdown over a playing video: the seconds left, and when the video may be skipped. */
@RunWith(RobolectricTestRunner.class)
public class VideoCountdownViewTest {

    final Context context = RuntimeEnvironment.getApplication();

    /** A video of the template video base (its own views, behind hidden layout names, are not needed here). */
    final VideoTemplateBase video = new VideoTemplateBase(context) {
        @Override
        public void initVideoViews(Context context) {
        }

        @Override
        public ImageView getBackgroundImageView() {
            return null;
        }

        @Override
        public TextureVideoView getTextureVideoView() {
            return null;
        }
    };

    @Test
    public void countdownStopsAtItsHiddenLayoutName() {
        VideoCountdownView countdown = new VideoCountdownView(context, video);
        // The failure comes as Resources.NotFoundException from inflate itself, not from the
        // constructor.
        assertThrows(Resources.NotFoundException.class, () -> countdown.inflate(new FrameLayout(context)));
    }

    @Test
    public void countdownShowsTheSecondsLeftAndAllowsSkipAfterThirtySecondsOrAtTheEnd() {
        VideoCountdownView countdown = new VideoCountdownView(context, video);
        countdown.countdownText = new TextView(context); // the text view of its layout (hidden name)
        // With 12400 of 30000 ms played, 17600 ms are left, which shows as 18. Only 12.4 s have
        // played, under 30 s, so no skip yet.
        countdown.onVideoProgress(12400, 30000);
        // 17.6 s left, rounded; the suffix is a hidden string
        assertEquals("18", countdown.countdownText.getText().toString());
        assertFalse(countdown.canSkip());
        // 30000 ms played reaches 30 s with 15 s still left, so skipping opens before the end.
        countdown.onVideoProgress(30000, 45000);
        assertTrue(countdown.canSkip());

        VideoCountdownView ended = new VideoCountdownView(context, video);
        // The end allows skipping with no progress reported, and a new start takes it back.
        ended.onVideoEnd();
        assertTrue(ended.canSkip());
        ended.onVideoStart();
        assertFalse(ended.canSkip());
    }
}
