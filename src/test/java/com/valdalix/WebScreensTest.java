/*
 * Exercises the app's in-app web screens and update dialogs. SdkFacade gets a host activity
 * through initContext before it opens anything, and the screen it starts is read from that host's
 * shadow. Robolectric only records started activities, so each screen is then built again from an
 * equivalent intent to test its behaviour. Checks cover page loading, passing a reward back as a
 * result code, links to the same site versus other sites, mixed content, a failed page part,
 * repeated download offers, and closing when no page is given. A final test follows the chain from
 * the first update dialog to the forced one.
 */
package com.valdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.browser.WebBrowserActivity;
import com.web.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import api.request.UpdateDialog;
import sdk.bridge.BoolCallbackHolder;
import sdk.bridge.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Link checks compare against this page's site: addresses on the same host count as the
     * opening site, others as outside.
     */
    private static final String PAGE = "https://example.com/page";

    @Test
    public void theGameOpensTheWebScreenThatLoadsThePageAndPassesTheRewardBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a host context, openInnerUrl would have no activity to start from, and the
        // host's shadow would record no intent.
        SdkFacade.getInstance().initContext(host);
        SdkFacade.getInstance().openInnerUrl(PAGE);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), started.getComponent().getClassName());

        // The page address is passed under the extra name StringDecoder returns for these
        // arguments; the next assertion confirms the screen finds and loads it.
        Intent intent = new Intent(host, WebViewActivity2.class).putExtra(StringDecoder.decode(new byte[]{}, 228), PAGE);
        WebViewActivity2 screen = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        assertEquals(PAGE, shadowOf(screen.webView).getLastLoadedUrl());
        // JsBridge is an inner class, so it is created through the screen instance. A reward call
        // finishes with result code 2 for the caller.
        screen.new JsBridge().giveReward("{\"coins\":5}");
        assertEquals(2, shadowOf(screen).getResultCode());
        // only the opening site stays beside the bridge: a link to another site opens outside; no insecure parts load
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        // Returning false leaves the WebView to load the same-site link itself.
        assertFalse(client.shouldOverrideUrlLoading(screen.webView, "https://example.com/next"));
        // Returning true means the screen took the other-site link over; it then starts an outside
        // activity whose data is that address.
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "https://other.example/"));
        assertEquals(Uri.parse("https://other.example/"), shadowOf(screen).getNextStartedActivity().getData());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, screen.webView.getSettings().getMixedContentMode());
    }

    /** A part of the page that fails leaves the page; a download offer put away with the back key is made again. */
    @Test
    public void aFailedPartKeepsThePageAndADownloadOfferPutAwayComesAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 228), PAGE);
        WebViewActivity2 screen = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        // Every method of this proxy request answers false, so isForMainFrame reports a
        // sub-resource. A method with a non-boolean result would throw a ClassCastException
        // instead.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(screen.webView).getWebViewClient().onReceivedError(screen.webView, image, null);
        assertEquals(PAGE, shadowOf(screen.webView).getLastLoadedUrl());
        // The screen's state field staying 0 shows the failed part did not change the screen's
        // state.
        assertEquals(0, screen.state);

        DownloadListener downloads = shadowOf(screen.webView).getDownloadListener();
        // An address ending in .apk makes the screen offer a download in a dialog; the other
        // arguments are empty and the length is 1.
        downloads.onDownloadStart(PAGE + ".apk", "", "", "", 1);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // cancel acts like the back key; idling lets the cancel handling posted to the main looper
        // run before the second offer.
        ShadowLooper.idleMainLooper();
        downloads.onDownloadStart(PAGE + ".apk", "", "", "", 1);
        // The same address offered again shows a dialog once more, so cancelling did not mark the
        // offer as done.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aWebScreenWithNoPageCloses() {
        // Built with no intent extras, the screen has no page to load and finishes during setup.
        WebViewActivity2 screen = Robolectric.buildActivity(WebViewActivity2.class).setup().get();
        assertTrue(screen.isFinishing());
        // The holder is a singleton, so its listener is cleared to keep a listener from another
        // test from being called by this page.
        BoolCallbackHolder.getInstance().setListener(null);
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().pause().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void openPageShowsThePayloadsPageAndTellsWhetherItHasADescription() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkFacade.getInstance().initContext(host);
        SdkFacade.getInstance().openUrl(PAGE);
        // Unlike openInnerUrl, the start from openUrl is checked only after the main looper has
        // run.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());

        final ArrayList<Boolean> told = new ArrayList<>();
        // The listener is set before the page is built because the page reports its value during
        // setup; the first recorded value is read afterwards.
        BoolCallbackHolder.getInstance().setListener(new BoolCallbackHolder.OnBoolChangeListener() {
            @Override
            public void onChanged(boolean value) {
                told.add(value);
            }
        });
        // Built from the recorded intent, the browser screen gets the same extras openUrl put in;
        // it is held as its WebPageActivity type.
        WebPageActivity page = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().pause().get();
        WebView webView = page.findViewById(2131296645);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(false, told.get(0));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "https://other.example/");
        // In this screen the other-site link does not change the WebView's last loaded address; it
        // goes to an outside activity instead.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(Uri.parse("https://other.example/"), shadowOf(page).getNextStartedActivity().getData());
        client.shouldOverrideUrlLoading(webView, "https://example.com/next");
        // A same-site link is loaded by the client itself here, so it becomes the last loaded
        // address, whereas WebViewActivity2 returns false and leaves loading to the WebView.
        assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void theUpdateDialogLeadsToTheForcedOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.showUpdateDialog(host);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(2131624282), shadowOf(dialog).getTitle().toString());
        // Pressing the positive button leads on to a second dialog, which appears only after the
        // main looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(2131624283), shadowOf(forced).getTitle().toString());
        // The forced dialog is a new dialog object, not the first one retitled.
        assertFalse(forced == dialog);
    }
}
