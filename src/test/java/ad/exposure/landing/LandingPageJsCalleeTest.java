/*
 * Opens the web view activity for an ad kept in AdInfoCache under its id. It takes the page as the
 * first child of the content view and fires the page's download listener. The ad popup manager
 * must then hold a pending ad for the package: a separate object with the same id and a download
 * start time no earlier than the download itself.
 */
package ad.exposure.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.model.AdPopupManager;
import app.common.AdInfoCache;

@RunWith(RobolectricTestRunner.class)
public class LandingPageJsCalleeTest {

    @Test
    public void aDownloadFromTheAdsLandingPageKeepsACopyOfTheAdWithItsStartForTheInstall() {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 9;
        ad.packageName = "com.example.game";
        ad.landingPageUrl = "http://localhost:1/landing";
        AdInfoCache.putAdInfo(ad.id, ad);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("", ad.id)).setup().get();
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Taken just before the download starts, so the recorded start time must be at or after
        // it.
        long before = System.currentTimeMillis();
        shadowOf(page).getDownloadListener().onDownloadStart("http://localhost:1/game.apk", "", "", "", 1);
        // Keyed by the ad's package name, not its id; the call also takes the entry out.
        BaseAdInfo pending = AdPopupManager.getInstance().removePendingAd("com.example.game");
        assertNotSame(ad, pending);
        assertEquals(9, pending.getId());
        assertTrue(pending.getDownloadStartTime() >= before);
    }
}
