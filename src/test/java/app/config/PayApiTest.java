package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import ads.mediation.util.PreferenceStore;
import app.cache.config.SdkBridge;

import com.ads.loader.AdLoader;
import com.jalnerex.MiPayAdapter;
import com.payment.PaymentBridge;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sdk.bridge.EventMessage;
import sdk.bridge.SdkFacade;

/** J22: the game's pay calls through SdkFacade and PayApi to the channel, and the answers back (EventMessage 11). */
@RunWith(RobolectricTestRunner.class)
public class PayApiTest {
    final List<Object[]> results = new ArrayList<>();
    final BlockingQueue<Object[]> unshipped = new LinkedBlockingQueue<>();
    Activity activity;

    @Subscribe
    public void onMessage(EventMessage message) {
        if (message.getCode() == 11) {
            results.add(message.getArgs());
        } else if (message.getCode() == 26) {
            unshipped.add(message.getArgs());
        }
    }

    @Before
    public void setUp() {
        PayManager.instance = null;
        SyncManager.instance = null;
        MiCommplatform.instance = null;
        PreferenceStore.prefs = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBridge.getSharedInstance().applicationAttachBaseContext(activity.getApplication(), activity);
        SdkBridge.getSharedInstance().setActivity(activity);
        SdkFacade.getInstance().initContext(activity);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    void login() {
        MiCommplatform.getInstance().setLoginResult(0, new MiAccountInfo("u1", "nick", "s1"));
    }

    /** The pay core's order with a product code: its status as the game hears it. */
    int pay(String product) {
        HashMap<String, String> order = new HashMap<>();
        order.put(ConfigSettings.TRADE_ID, "T1");
        order.put(ConfigSettings.PRODUCT, product);
        PaymentBridge.dispatchPayResult(order);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return Integer.parseInt((String) results.get(results.size() - 1)[0]);
    }

    @Test
    public void gameOrderIsAnsweredNotPaid() {
        assertEquals(106, SdkFacade.getInstance().getDefaultPayType());
        assertTrue(SdkFacade.getInstance().isPayReady());
        SdkFacade.getInstance().orderPay(7, 106, "gem");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        assertEquals("1", results.get(0)[0]);   // failed: the stand-in SDK is not logged in
        assertEquals(106, results.get(0)[1]);
        assertEquals("7", results.get(0)[3]);
    }

    @Test
    public void loggedInButUnpaidFailsAndNoProductIsRefused() {
        login();
        assertEquals(1, pay("p1"));
        assertEquals("p1", MiCommplatform.getInstance().lastBuyInfo.productCode);
        assertEquals(-3, pay(null));
    }

    /** -102 (not logged in) logs in again and pays once more; a second -102 fails instead of hanging. */
    @Test
    public void notLoggedInRetriesOnceThenFails() {
        login();
        MiCommplatform.getInstance().setPayResult(-102);
        assertEquals(1, pay("p1"));
        assertEquals(1, results.size());
    }

    /** A paid order waits among the unshipped (lost) orders until the game consumes it. */
    @Test
    public void paidOrderIsUnshippedUntilConsumed() throws InterruptedException {
        login();
        MiCommplatform.getInstance().setPayResult(0);
        assertEquals(0, pay("p1"));
        assertEquals(1, SyncManager.getInstance().fetchPendingItems().size());
        SdkFacade.getInstance().getLostOrderData();
        assertEquals("1", unshipped.poll(5, TimeUnit.SECONDS)[1]);   // the game hears of the lost order
        assertTrue(SdkFacade.getInstance().consumePayOrder("T1").length() > 2);
        assertEquals(0, SyncManager.getInstance().fetchPendingItems().size());
        assertEquals("", SdkFacade.getInstance().consumePayOrder("T1"));
        assertNull(SyncManager.getInstance().legacyLookup("T1"));
    }

    static AdLoader channel(final int type) {
        AdLoader channel = new AdLoader() {
            public boolean canLoad(Context context) { return true; }
            public String getPlacementId() { return "c" + type; }
            public void show(Activity activity, ConfigSettings order) { order.setStatus(0); handleResult(order); }
            public int getType() { return type; }
            public int getPriority() { return 0; }
        };
        channel.destroy();
        return channel;
    }

    /** Pay-fail dialog: with two ready channels the user picks one; closing it cancels the order. */
    @Test
    public void payFailDialogOffersTheReadyChannels() {
        PayManager.shared().addChannel(channel(11));
        PayManager.shared().addChannel(channel(10));
        SdkFacade.getInstance().orderPay(7, 106, "gem");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SdkFacade.getInstance().showPayFailDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_fail_primary).getVisibility());
        dialog.findViewById(R.id.pay_fail_close).performClick();
        assertEquals("2", results.get(results.size() - 1)[0]);
        assertFalse(dialog.isShowing());
    }

    /** With one ready channel the failed order is paid again with it at once. */
    @Test
    public void payFailWithOneChannelPaysAgain() {
        PayManager.shared().addChannel(channel(10));
        ConfigSettings failed = new ConfigSettings();
        failed.setFeeId(3);
        PayApi.getInstance().showPayFailDialog(activity, failed);
        ShadowLooper.idleMainLooper();
        Object[] again = results.get(results.size() - 1);
        assertEquals("0", again[0]);
        assertEquals(10, again[1]);
        assertEquals("3", again[3]);
    }

    /** Exit once logged in goes through the SDK's exit; the heartbeat it stops starts again at the next login. */
    @Test
    public void exitAfterLoginAndHeartbeatRestarts() {
        login();
        MiPayAdapter mi = (MiPayAdapter) PayManager.shared().findChannel(106);
        mi.login(activity, null);
        assertTrue(mi.payPending);
        SdkFacade.getInstance().openExitGame();
        assertTrue(activity.isFinishing());
        assertTrue(mi.heartbeatScheduler.isShutdown());
        mi.login(activity, null);
        assertFalse(mi.heartbeatScheduler.isShutdown());
    }

    /** Exit before any login asks first (the exit dialog); no keeps the game. */
    @Test
    public void exitBeforeLoginAsksFirst() {
        SdkFacade.getInstance().openExitGame();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
    }

    /** The pay channel's main-thread handler takes a plain message while no listener is there. */
    @Test
    public void theMainHandlerTakesAPlainMessage() {
        net.jalvovia.MessageDispatcher.getInstance().sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, net.jalvovia.MessageDispatcher.getInstance().getListenerCount());
    }
}
