/*
 * Keeps one shared, priority-ordered list of payment channels and routes orders to them. init
 * fills the list once by creating each class named in the asset through reflection and passing it
 * to addChannel. processOrder picks a channel by the order's pay type, falling back to
 * getDefaultPayType, and calls the channel's show on the UI thread. Every result, including the -2
 * failure when there is no channel or no activity, goes through updateOrder. updateOrder stores
 * status-0 orders with SyncManager before telling the PayListener. The activity field follows the
 * last created or resumed activity and is cleared when that activity is destroyed.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ads.loader.AdLoader;

import ads.mediation.util.PreferenceStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The payment channels and the orders that go through them. init loads the channels named in
 * assets/pay_channels (one class a line); processOrder pays an order with the channel of its pay type,
 * and the channel's result comes back through updateOrder to the PayListener (PaymentBridge), with paid
 * orders kept by SyncManager until the game ships them.
 */
public class PayManager {
    public static final String TAG = "PayManager";
    public static final String CHANNELS = "pay_channels";

    public interface OrderResultListener {
        void onOrder(ConfigSettings order);

        void onFail();
    }

    public interface PayListener {
        void onOrder(ConfigSettings order);

        void onChannel(AdLoader channel);
    }

    public interface CertificationListener {
        void onCertification(int state);
    }

    /**
     * Created lazily by shared(). All routing state lives on this one instance.
     */
    public static PayManager instance;

    /**
     * Sorted by descending getPriority, so index 0 is the default channel; channels of equal
     * priority keep their insertion order.
     */
    public final List<AdLoader> channels = new ArrayList<>();
    public Context context;
    public Activity activity;
    public PayListener payListener;
    public CertificationListener certificationListener;
    public Runnable certificationTask;
    public Runnable gameExitCallback;
    public Runnable openExitGameCallback;
    public ProgressDialog progressDialog;
    /**
     * Set only through resolvePayType and 0 until then. It is honoured only while a channel of
     * that type is loaded.
     */
    public int requestedPayType;
    /**
     * 1 means certified, as isCertificationed checks; any other value means not certified.
     */
    public int authState;

    public static synchronized PayManager shared() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * The application context is kept for long-lived use, while an Activity argument also becomes
     * the activity that orders are shown in. PreferenceStore is initialized on every call, even
     * when the channels are already loaded.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        PreferenceStore.init(this.context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Channels are loaded only once; later calls only refresh the context and the activity.
        if (!channels.isEmpty()) {
            return;
        }
        // Each non-blank, trimmed line is a fully qualified class name, created with its no-arg
        // constructor and cast to AdLoader. Any failure (missing asset, unknown class, wrong type)
        // ends the loop at that line and is only logged, so the channels listed before it stay
        // registered.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CHANNELS)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    addChannel((AdLoader) Class.forName(line.trim()).newInstance());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "channels: " + e);
        }
    }

    /** Starts a channel and keeps it by priority; the game hears of it once it is ready. */
    public void addChannel(AdLoader channel) {
        // Finds the insertion point by skipping every channel whose priority is at least the new
        // one's. With priorities [5, 3, 3, 1], a new channel of priority 3 lands at index 3, after
        // both 3s and before the 1.
        int i = 0;
        while (i < channels.size() && channels.get(i).getPriority() >= channel.getPriority()) {
            i++;
        }
        channels.add(i, channel);
        // The listener hears only of channels whose canLoad is true at insertion time. A channel
        // added before setPayListener is never announced.
        if (channel.canLoad(context) && payListener != null) {
            payListener.onChannel(channel);
        }
    }

    /**
     * Scans in priority order, so when two channels share a type the higher-priority one wins.
     * Returns null when no channel matches.
     */
    public AdLoader findChannel(int payType) {
        for (AdLoader channel : channels) {
            if (channel.getType() == payType) {
                return channel;
            }
        }
        return null;
    }

    /** The pay type the game asked for when a channel has it, else the channel of the highest priority. */
    public int getDefaultPayType() {
        if (findChannel(requestedPayType) != null) {
            return requestedPayType;
        }
        // Returns 0 when no channel is loaded; processOrder then fails the order unless some
        // channel happens to have type 0.
        return channels.isEmpty() ? 0 : channels.get(0).getType();
    }

    /**
     * All the pay-type setters end here. The value is not checked against the loaded channels;
     * getDefaultPayType does that check at each use.
     */
    public void resolvePayType(int payType) {
        requestedPayType = payType;
    }

    public void setRequestedPayType(int payType) {
        resolvePayType(payType);
    }

    public void setPayType(int payType) {
        resolvePayType(payType);
    }

    /** The store the game is published in is that of its paying channel. */
    public int getMarketType() {
        return getDefaultPayType();
    }

    /** Pays an order with the channel of its pay type (the default one when it names none). */
    public void processOrder(final ConfigSettings order) {
        AdLoader channel = findChannel(order.getPayType());
        if (channel == null) {
            channel = findChannel(getDefaultPayType());
        }
        // With no channel or no activity to show in, status -2 is reported at once through
        // updateOrder, so the listener still hears back.
        if (channel == null || activity == null) {
            order.setStatus(-2);
            updateOrder(order);
            return;
        }
        // The order is stamped with the type actually used, so a fallback to the default channel
        // is visible to the listener and to SyncManager.
        order.setPayType(channel.getType());
        final AdLoader payChannel = channel;
        // processOrder may be called from any thread, so show is posted to the activity's UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payChannel.show(activity, order);
            }
        });
    }

    /** A channel's result for an order: a paid one waits in SyncManager until the game ships it. */
    public void updateOrder(ConfigSettings order) {
        // Status 0 marks a paid order. It is persisted before the listener is told.
        if (order.getStatus() == 0) {
            SyncManager.getInstance().addPaidOrder(order);
        }
        if (payListener != null) {
            payListener.onOrder(order);
        }
    }

    public void submitOrder(ConfigSettings order) {
        updateOrder(order);
    }

    /** A purchase reported by its fields, as the pay core sends it. */
    public void dispatchPayment(String orderId, String channel, int price, String productId, String productName,
                                String payer, int payType, int orderStatus, String content) {
        // orderId goes into the referer, which is the key SyncManager keeps paid orders under;
        // productId goes into host and productName into remark.
        ConfigSettings order = new ConfigSettings();
        order.setReferer(orderId);
        order.setPrice(price);
        order.setHost(productId);
        order.setRemark(productName);
        order.setPayType(payType);
        order.setStatus(orderStatus);
        order.setCookie(content);
        updateOrder(order);
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /**
     * Stores the state and passes it to the current listener on every call, whatever the value.
     */
    public void setAuthState(int state) {
        authState = state;
        if (certificationListener != null) {
            certificationListener.onCertification(state);
        }
    }

    public boolean isCertificationed() {
        return authState == 1;
    }

    public void setCertificationTask(Runnable task) {
        certificationTask = task;
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    /**
     * Replaces the listener. If already certified, the listener is answered at once; otherwise the
     * certification task runs and the listener waits for a later setAuthState. With no task set,
     * nothing is called.
     */
    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
        if (isCertificationed()) {
            listener.onCertification(authState);
        } else if (certificationTask != null) {
            certificationTask.run();
        }
    }

    public void setGameExitCallback(Runnable runnable) {
        gameExitCallback = runnable;
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    /** True when a channel has its own exit screen. */
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    /**
     * A channel's own exit screen takes precedence over the game's exit callback. With neither
     * set, this does nothing.
     */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else if (gameExitCallback != null) {
            gameExitCallback.run();
        }
    }

    /** No channel here has a privilege or more-games page. */
    public void setvivoPrivilegeGame(Runnable runnable) {
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean openMarket(String pkgName) {
        // Prefers the activity. With only the application context, the NEW_TASK flag is what
        // allows starting an activity. Any failure, such as no app handling market links, returns
        // false.
        Context from = activity != null ? activity : context;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean openAppraise() {
        return openMarket(context.getPackageName());
    }

    public void showProgressDialog() {
        // At most one dialog exists at a time: a second call while one is shown does nothing, and
        // so does a call with no activity.
        if (activity != null && progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnStart(Activity activity) {
        // Forwarded to every channel in priority order.
        for (AdLoader channel : channels) {
            channel.onActivityStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        // Resume also refreshes the tracked activity, so later orders are shown on the current
        // screen.
        this.activity = activity;
        for (AdLoader channel : channels) {
            channel.onActivityResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        for (AdLoader channel : channels) {
            channel.onActivityDestroy(activity);
        }
        // Only the destroy of the tracked activity clears it and its dialog; destroying another
        // activity leaves both in place.
        if (this.activity == activity) {
            hideProgressDialog();
            this.activity = null;
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
        // Only the context changes here; channels are loaded by init.
        context = application;
    }
}
