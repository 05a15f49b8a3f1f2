/*
 * Checks feed and native ads handled by an ActionDispatcher's FeedAdController. The ad server is
 * replaced by a request manager that hands a fixed list of ads to each request's document
 * synchronously. Each test builds an AdInfo from a one-entry parameter map and drives the
 * controller or dispatcher. It then runs the pending main-looper tasks with idle and reads the
 * ad's status, the controller's maps and the event types the game got over EventBus. The host
 * keeps the last view it was given in shown, so null there means no view reached the screen.
 */
package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.container.AdHost;
import ad.container.AdInfo;
import ad.reward.nativead.NativeAdLoader;
import ads.mediation.model.AdData;
import app.cache.DownloadCache;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import app.net.util.NetworkUtils;
import sdk.bridge.ApiRecord;

/** Feed and native ads of the mediation source: loaded through the ad request layer, shown or bound, with their errors. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    Activity activity;
    /**
     * One dispatcher per test; its feed controller is what most tests drive.
     */
    final ActionDispatcher dispatcher = new ActionDispatcher();
    final FeedAdController feeds = dispatcher.feedAds;
    final List<Integer> toGame = new ArrayList<>();

    @Subscribe
    public void onRecord(ApiRecord record) {
        toGame.add(record.getEventType());
    }
    /**
     * A one-element array so the anonymous host can write the view it receives.
     */
    final View[] shown = new View[1];
    final AdHost host = new AdHost() {
        @Override
        public void handleViewAction(View view, String action) {
            shown[0] = view;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadCache.init(activity.getApplication()); // as the start's MainInitTask does
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clears the shared static stub so the offline load in a later test gets no answer from
        // this one.
        AdRequestManager.instance = null;
    }

    /** The ad server (its address is hidden) answers each request with these ads. */
    static void serverAnswers(final List<BaseAdInfo> ads) {
        // Answers on the calling thread, before request returns, with the same list every time.
        AdRequestManager.instance = new AdRequestManager() {
            @Override
            public void request(CacheRecord cacheRecord) {
                cacheRecord.document.onAdsLoaded(ads);
            }
        };
    }

    static void idle() {
        // Runs everything due now on the main looper without moving its clock, so delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AdInfo ad(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", id);
        return new AdInfo(params);
    }

    @Test
    public void feedAdLoadsAndItsShowStopsAtTheHiddenLayoutName() {
        serverAnswers(Collections.singletonList(new BaseAdInfo()));
        AdInfo ad = ad("1");
        // One ad in the answer is enough for the status to become loaded after idle.
        feeds.loadIfSupported(ad);
        idle();
        assertEquals(AdInfo.STATUS_LOADED, ad.getStatus());

        // The show fails before any view reaches the host: shown stays null and the game hears a
        // failed show after the load.
        feeds.onAdReady(ad, host);
        idle();
        assertNull(shown[0]);
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED, AdInfo.EVENT_SHOW_FAILED), toGame);
    }

    @Test
    public void feedAdLoadFailsWithoutANetworkOrWithAnEmptyAnswer() {
        // No stub is set yet and the device reads as offline, so the load fails without a request
        // being answered.
        AdInfo offline = ad("1");
        feeds.loadIfSupported(offline);
        idle();
        assertEquals(AdInfo.STATUS_FAILED, offline.getStatus());
        // (the network's type is read through hidden service names, so here there is none; the newer radios count)
        assertEquals(NetState.MN4G, NetworkUtils.getStateFromType(TelephonyManager.NETWORK_TYPE_NR));

        // An empty answer sets error code 2001 on the ad and keeps nothing in the controller's
        // feed map.
        serverAnswers(Collections.<BaseAdInfo>emptyList());
        AdInfo empty = ad("2");
        feeds.loadIfSupported(empty);
        idle();
        assertEquals(2001, empty.getErrorCode());
        assertEquals(0, feeds.feedAds.size());
    }

    @Test
    public void nativeAdRequestHandsOnItsDataAndItsBoundViewReportsClicks() {
        BaseAdInfo served = new BaseAdInfo();
        // The title is the one field checked on the data handed to the load callback.
        served.title = "Title";
        serverAnswers(Collections.singletonList(served));
        AdInfo ad = ad("3");
        final AdData[] data = new AdData[1];
        ad.setLoadCallback(new AdInfo.LoadCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
            }

            @Override
            public void onLoaded(AdData adData) {
                data[0] = adData;
            }
        });
        // Enters through the dispatcher's action entry with the action "feed", which leaves a
        // native loader under the ad's id.
        dispatcher.handleAction(ad, "feed");
        idle();
        assertEquals("Title", data[0].getTitle());
        NativeAdLoader loader = feeds.nativeAds.get(ad.getId());
        // the presenter has the ad's info for its reports
        assertSame(served, loader.reporter.adInfo);

        FrameLayout view = new FrameLayout(activity);
        // Binding the view reports to the game, and a click on the bound view is reported as well.
        data[0].bindView(view, null, new LinearLayout.LayoutParams(100, 50));
        view.performClick();
        idle();
        // loaded, bound (reported), clicked
        assertEquals(Arrays.asList(AdInfo.EVENT_LOADED, AdInfo.EVENT_REPORT, AdInfo.EVENT_CLICK), toGame);
    }
}
