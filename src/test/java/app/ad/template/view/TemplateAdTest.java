package app.ad.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.common.onetrack.OneTrackHelper;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.container.AdManager2;
import ad.exposure.AdJsInterface;
import ad.interstitial.TemplateAdManager;
import app.cache.config.SdkBridge;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import app.template.web.WebTemplateView;

/** The HTML template ad: the mediation's template ad asks the bundled ad SDK, whose template shows in a WebView. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {
    Activity activity;
    TemplateAdManager templates = new TemplateAdManager();
    AdInfo ad;

    /** The game screen's host: it puts the ad's view on the screen. */
    final AdHost host = new AdHost() {
        @Override
        public void handleViewAction(View view, String action) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2.getInstance().activityOnCreate(activity);
        SdkBridge.getSharedInstance().setActivity(activity);
        MiMoNewSdk.initialized = true;
        OneTrackHelper.getInstance().initialize(activity.getApplication()); // as SdkBootstrap does at the start
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        ad = new AdInfo(params);
    }

    @After
    public void tearDown() {
        AdRequestManager.instance = null;
        SdkBridge.getSharedInstance().setActivity(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The ad server's answer (its request stops at hidden strings before any connection): these ads. */
    static void serverAnswers(final List<BaseAdInfo> ads) {
        AdRequestManager.instance = new AdRequestManager() {
            @Override
            public void request(CacheRecord record) {
                record.document.onAdsLoaded(ads);
            }
        };
    }

    static BaseAdInfo htmlAd(String template) {
        BaseAdInfo info = new BaseAdInfo();
        info.h5Template = template;
        return info;
    }

    ViewGroup loadAndOpen() {
        templates.scheduleTemplateLoad(ad);
        idle();
        templates.onAdBound(ad, host);
        idle();
        return templates.containerViews.get(ad.getId());
    }

    @Test
    public void networksHtmlTemplateShowsInTheContainerAndItsScriptClosesIt() {
        serverAnswers(Collections.singletonList(htmlAd("<p>ad</p>")));
        ViewGroup container = loadAndOpen();
        WebTemplateView page = (WebTemplateView) container.getChildAt(0);
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("<p>ad</p>", web.getLastLoadDataWithBaseURL().data);

        // the template's script (its interface name is a hidden string) closes it
        ((AdJsInterface) web.getJavascriptInterface("")).onClose();
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(AdInfo.STATUS_CLOSED, ad.getStatus());
    }

    @Test
    public void anAdWithoutATemplateFailsToRender() {
        serverAnswers(Collections.singletonList(htmlAd("")));
        ViewGroup container = loadAndOpen();
        assertEquals(0, container.getChildCount());
        assertEquals(AdInfo.STATUS_FAILED, ad.getStatus());
    }

    @Test
    public void withoutTheNetworksAdTheMediationShowsItsOwn() {
        serverAnswers(Collections.<BaseAdInfo>emptyList());
        ViewGroup container = loadAndOpen();
        assertEquals(1, container.getChildCount());
        assertFalse(container.getChildAt(0) instanceof WebTemplateView);
    }
}
