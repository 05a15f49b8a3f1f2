/*
 * Runs LandingPageInitTask.init on the application, then checks its two effects.
 * IntentLauncher.openWebPage must start the library's WebViewActivity. A DownloadReceiver must be
 * among the application's registered receivers. The init call comes first because both checks look
 * at what it set up.
 */
package app.intent.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.download3.DownloadReceiver;
import app.init.LandingPageInitTask;

/** J19/J20: the landing-page library's start: its launcher opens a page in its web screen; its download relay listens. */
@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest {

    @Test
    public void startedLibraryOpensPagesAndRelaysDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        new LandingPageInitTask().init(app);

        // The call must report success with true. The arguments false and 3 are passed as they
        // stand.
        assertTrue(IntentLauncher.openWebPage("http://localhost/page", false, 3));
        // Robolectric records started activities instead of running them, so the next one in its
        // queue is the page just opened.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, WebViewActivity.class), page.getComponent());

        boolean relay = false;
        // Any registered receiver of the DownloadReceiver type satisfies the check, whatever
        // filter it was registered with.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            relay |= receiver.getBroadcastReceiver() instanceof DownloadReceiver;
        }
        assertTrue(relay);
    }
}
