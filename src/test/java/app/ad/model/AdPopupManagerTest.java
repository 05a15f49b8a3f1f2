/*
 * Follows a download ad from the start of its download to its install. onDownloadStart on the
 * tracker's install callback leaves the ad pending under its package. The receiver that
 * UriReceiverInitTask registers gets the package-added broadcast and takes the pending ad off. The
 * test checks only what happens up to that hand-off: the pending entry is gone and a main-looper
 * task is scheduled 300 ms ahead.
 */
package app.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import ad.util.SdkContext;
import adsdk.internal.core.common.base.click.AdEventTracker;
import app.init.UriReceiverInitTask;
import app.monitor.MonitorTracker;

/** J21: an ad's download start leaves it pending; its install hands it to the popup queue that offers to open the app. */
@RunWith(RobolectricTestRunner.class)
public class AdPopupManagerTest {

    @Test
    public void installOfADownloadedAdOffersToOpenIt() {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.appContext = app;
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 51;
        ad.packageName = "com.example.popup";
        // The popup flag is on and parameters is not null, so the ad qualifies for the open-app
        // popup.
        ad.popupActivate = true;
        ad.parameters = new BaseAdInfo.Parameters();
        AdEventTracker<BaseAdInfo> clicks = new AdEventTracker<>(app, new MonitorTracker<BaseAdInfo>(app, "popup-test"));
        clicks.currentInfo = ad;
        // The download start reads the ad from currentInfo, not from its argument, which is null
        // here.
        clicks.installCallback.onDownloadStart(null);

        // The receiver has to be registered before the broadcast is sent, or nothing would take
        // the pending ad.
        new UriReceiverInitTask().init(app);
        // the package-added broadcast as the receiver's filter names it (action and scheme are hidden)
        app.sendBroadcast(new Intent(StringDecoder.ByteStringDecoder(new byte[]{}, 41))
                .setData(Uri.parse(StringDecoder.ByteStringDecoder(new byte[]{}, 14) + ":com.example.popup")));
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // A null result shows that the receiver already removed the pending ad for this package.
        assertNull(AdPopupManager.getInstance().removePendingAd("com.example.popup"));

        // the install hands the ad to the popup's queue (flushed 300 ms later; its records and both popup styles
        // then stop at hidden preference keys and system-service names)
        assertEquals(SystemClock.uptimeMillis() + 300,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
