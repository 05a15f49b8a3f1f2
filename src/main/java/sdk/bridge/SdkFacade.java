/*
 * Routes each game call to one component. Lifecycle callbacks go to AgentManager and PayApi, ads
 * to AdManager2 and NativeDispatchProxy, payment and orders to PayApi, and events to
 * AnalyticsDispatcher. Server features go to GameServer under the call's own name, and config,
 * device and app queries go to RemoteConfig and helper classes. initContext must come first: it
 * keeps the activity weakly and the application context strongly, then wires PayApi's callbacks.
 * Until then, calls that need either return null, 0 or false, or do nothing. Launch state lives in
 * EventQueue, while keyEnable, exitCallback and lastFailedOrder live on the single instance here.
 */
package sdk.bridge;

import com.ads.loader.AdLoader;
import com.payment.PaymentBridge;

import app.config.ConfigSettings;
import app.config.PayApi;
import app.config.PayManager;
import app.config.XmlConfig;
import org.greenrobot.eventbus.EventBus;
import java.util.Iterator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ad.container.AdManager2;
import com.talmetec.AnalyticsDispatcher;
import ads.mediation.model.AdData;
import ad.container.NativeDispatchProxy;

import com.config.RemoteConfig;
import com.platform.agent.AgentManager;
import com.social.base.SocialAgent;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import api.request.GameServer;
import api.request.LogUploader;
import app.bridge.model.Router;
import lifecycle.ApiResponse;
import lifecycle.ResponseCallback;

/**
 * The facade that the game screen drives: GameActivity hands each of the game's calls to it, and
 * observes the game screen's lifecycle through it. Each call goes to the component that answers for it;
 * results come back to the game as EventBus posts (EventMessage, ApiRecord, String) or through a callback.
 * A call whose component is not in the build yet does nothing and answers a default (README lists them).
 */
public class SdkFacade implements DefaultLifecycleObserver {

    /**
     * Told when the app should exit. applicationExit calls it, and PayApi's exit hook reaches it
     * through the runnable set in initPayment.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * Answers a social call. A login answer gives the agent's logged-in state and its message. A
     * user-info answer gives whether any values came back, and those values as JSON.
     */
    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    private static SdkFacade instance;

    /**
     * Created on first use under the class lock, so threads racing on the first call still share
     * one instance.
     */
    public static synchronized SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    /**
     * Vibration length in milliseconds that shockPhone uses for its short pulse.
     */
    private static final long SHORT_PULSE_MILLIS = 100;

    /**
     * Bound to the main looper, so delayed key changes from setKeyEnable run on the main thread
     * whichever thread asked for them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so that the process-wide facade does not keep a finished game screen alive;
     * gameActivity reads it and yields null once the screen has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The application context, which outlives the game screen. Toasts, analytics, notifications
     * and device queries use it, and they skip or answer a default while it is null.
     */
    private Context context;
    /**
     * Starts false, so the game takes no keys until a setKeyEnable call turns them on.
     */
    private boolean keyEnable;
    private ExitCallback exitCallback;

    /**
     * Both references are set before initPayment runs, since PayApi.init takes the same activity.
     * A second call replaces them and wires the pay callbacks again.
     */
    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
        context = activity.getApplicationContext();
        initPayment(activity);
    }

    // ---- the social agents follow the game screen

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Every lifecycle callback is dropped while no live game screen is held, which is the case
        // before initContext and after the screen is collected.
        if (gameActivity() != null) {
            AgentManager.getInstance().activityOnCreate(gameActivity());
            PayApi.getInstance().activityOnCreate(gameActivity());
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (gameActivity() != null) {
            AgentManager.getInstance().activityonStart(gameActivity());
            PayApi.getInstance().activityOnStart(gameActivity());
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (gameActivity() != null) {
            AgentManager.getInstance().activityOnResume(gameActivity());
            PayApi.getInstance().activityOnResume(gameActivity());
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (gameActivity() != null) {
            AgentManager.getInstance().activityOnPause(gameActivity());
            PayApi.getInstance().activityOnPause(gameActivity());
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Only AgentManager is told of the stop; PayApi gets no stop event from here.
        if (gameActivity() != null) {
            AgentManager.getInstance().activityOnStop(gameActivity());
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (gameActivity() != null) {
            AgentManager.getInstance().activityOnDestroy(gameActivity());
            PayApi.getInstance().activityOnDestroy(gameActivity());
        }
    }

    // ---- keys, exit, toast, hide-ad flag, launch option

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        // Answers true unconditionally, whatever keyEnable currently holds.
        return true;
    }

    /** Keys reach the game only after delayMillis (on resume the game waits 600 ms before it takes keys). */
    public void setKeyEnable(final boolean enable, int delayMillis) {
        // Drops any delayed change still pending, so the latest call wins. For example,
        // setKeyEnable(true, 600) followed within 600 ms by setKeyEnable(false, 0) leaves keys off
        // instead of switching them on later.
        mainHandler.removeCallbacksAndMessages(null);
        // A delay of 0 or less applies the change at once, on the caller's thread.
        if (delayMillis <= 0) {
            keyEnable = enable;
            return;
        }
        // With a delay, getKeyEnable keeps answering the old value until the posted change runs on
        // the main thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delayMillis);
    }

    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
    }

    /**
     * Does nothing when no exit callback has been set.
     */
    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }

    public void showToast(String text) {
        // Before initContext the toast is dropped without error.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void setHideAdFlag(int flag) {
        // The flag lives in EventQueue next to the launch state, and it reads 0 until the game
        // sets it.
        EventQueue.getInstance().setHideAdFlag(flag);
    }

    public int getHideAdFlag() {
        return EventQueue.getInstance().getHideAdFlag();
    }

    /** The launch's deeplink parameters (extras and query of the intent that started the game), as JSON. */
    public String getLaunchOption() {
        HashMap<String, String> params = EventQueue.getInstance().getDeeplinkParams();
        // No parameters give an empty string rather than "{}". Otherwise each entry becomes a
        // string member, for example {"from":"push"}.
        return params == null ? "" : new JSONObject(params).toString();
    }

    // ---- ads (ad/container AdManager2)

    // An ad the game opens by its id (and the rectangle it gives): the engine's ad config for it names the loaded ad.
    public void openAd(String uuid) {
        // Shows whatever AdData requestAdInfo holds for the id, with null as tryShowAd's second
        // argument.
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().requestAdInfo(uuid), null);
    }

    public void openAd(String uuid, int width, int height, int x, int y) {
        // The size and position go to fetchAdInfo, which picks the ad data to show.
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().fetchAdInfo(uuid, width, height, x, y), null);
    }

    /**
     * Asks for the ad with a height of 0, and with the width and position as given.
     */
    public void openYsAd(String uuid, int width, int x, int y) {
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().fetchAdInfo(uuid, width, 0, x, y), null);
    }

    public void openYsAdLimitSize(String uuid, int width, int height, int x, int y, int boderW) {
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().fetchAdInfo(uuid, width, height, x, y), null);
    }

    // The native ads (ads.nativead's NativeAdManager, through ad.container.NativeDispatchProxy)
    public void closeAd(String uuid) {
        // Nothing happens when no ad data is held for the id; otherwise the ad is closed by the
        // data's request.
        AdData adData = AdManager2.getInstance().requestAdInfo(uuid);
        if (adData != null) {
            AdManager2.getInstance().closeAd(adData.getRequest());
        }
    }

    public void showMsgAD(String id, String callBack) {
        // Looks the id up in AdManager2 first and hands the native proxy the data's request.
        // closeMSGAD instead passes the raw id to the proxy.
        AdData adData = AdManager2.getInstance().requestAdInfo(id);
        if (adData != null) {
            NativeDispatchProxy.getInstance().dispatchNativeAd(adData.getRequest(), null);
        }
    }

    public void closeMSGAD(String id) {
        NativeDispatchProxy.getInstance().closeNativeAd(id);
    }

    public boolean isAdReady(String openAdType) {
        // Ready means that AdManager2 holds ad data for the type.
        return AdManager2.getInstance().requestAdInfo(openAdType) != null;
    }

    public boolean isAdTypeExist(String appPointId) {
        return AdManager2.getInstance().hasAdSource(appPointId);
    }

    public boolean isAdBeOpenInLevel(String gameAdDot, int gameID) {
        return false;
    }

    public String getAdPositionParam(String position, String key) {
        return null;
    }

    public int getBannerHeight(String position) {
        return 0;
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    public void updateADCfg() {
    }

    public void xyxAdClickExposure(boolean isClick, String cat) {
    }

    public void requestXyxConfig(String configString) {
    }

    public String getXyxConfigString() {
        return null;
    }

    // ---- pay, orders, exit (app/config PayApi)
    private ConfigSettings lastFailedOrder;

    /** The pay channels start with the game screen; each order's result goes to the game (EventMessage 11:
     * status, pay type, trade id, fee id) and so do the unshipped orders (26: their JSON, the answer code). */
    private void initPayment(Activity activity) {
        // Registers the payment bridge's callbacks before any of the PayApi setup below.
        PaymentBridge.registerCallbacks();
        PayApi.getInstance().setPayResultCallback(new PayManager.PayListener() {
            @Override
            public void onOrder(ConfigSettings order) {
                // Only status-1 orders are kept for the fail dialog, but every order, whatever its
                // status, is posted to the game.
                if (order.getStatus() == 1) {
                    lastFailedOrder = order;
                }
                // The int fields go through String.valueOf. An order with status 1, referer 42 and
                // fee id 5 posts "1", its pay type, "42" and "5".
                EventBus.getDefault().post(new EventMessage(11, String.valueOf(order.getStatus()), order.getPayType(),
                        String.valueOf(order.getReferer()), String.valueOf(order.getFeeId())));
            }

            @Override
            public void onChannel(AdLoader channel) {
            }
        });
        PayApi.getInstance().setUnshippedCallback(new PayApi.UnshippedCallback() {
            @Override
            public void onUnshippedList(int code, String payLoad) {
                // The code is turned into a string and follows the payload, the reverse of the
                // callback's own argument order.
                EventBus.getDefault().post(new EventMessage(26, payLoad, String.valueOf(code)));
            }
        });
        PayApi.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                // Pay-side exits end in applicationExit, so the game's ExitCallback hears them
                // too.
                applicationExit();
            }
        });
        // Init runs after all three callbacks are set, so they are in place when PayApi starts.
        PayApi.getInstance().init(activity);
    }

    /** The price of a fee item of a pay type's fee list, 0 when it has none. */
    private int feePrice(int payType, int payID) {
        // A missing list and a missing item both give 0, and the order goes ahead at that price.
        // For example, pay type 2 whose list lacks item 7 leads to orderPay(7, 0, 2, ...).
        XmlConfig fees = PayApi.getInstance().getFeeInfo(payType);
        XmlConfig.Item item = fees == null ? null : fees.findById(payID);
        return item == null ? 0 : item.getOrder();
    }

    public void openExitGame() {
        PayApi.getInstance().openExitGame();
    }

    public boolean isSupportExit() {
        return PayApi.getInstance().isExitGame();
    }

    public void orderPay(int payID) {
        // The overloads that take a pay type get their price through feePrice; the overloads that
        // take a price pass it on as given.
        PayApi.getInstance().orderPay(payID);
    }

    public void orderPay(HashMap<String, String> params) {
        // The map-only overload orders pay id 0 with the map.
        PayApi.getInstance().orderPay(0, params);
    }

    public void orderPay(int payID, HashMap<String, String> hashMap) {
        PayApi.getInstance().orderPay(payID, hashMap);
    }

    public void orderPay(int payID, int payType) {
        // The price comes from the pay type's fee list, and the user data is empty.
        PayApi.getInstance().orderPay(payID, feePrice(payType, payID), payType, "");
    }

    public void orderPay(int payID, String userData) {
        PayApi.getInstance().orderPay(payID, userData);
    }

    public void orderPay(int payID, int payType, String userData) {
        PayApi.getInstance().orderPay(payID, feePrice(payType, payID), payType, userData);
    }

    public void orderPay(int payID, int payType, int cashType, String userData) {
        PayApi.getInstance().orderPay(payID, feePrice(payType, payID), payType, userData);
    }

    public void orderPay(int payID, int price, String payName, String payDesc, int payType, String userData, String customOrderId, String extra) {
        PayApi.getInstance().orderPay(payID, price, payType, userData, extra);
    }

    public void orderPay(int payID, int price, String payName, String payDesc, int payType, String userData, String customOrderId, String extra, String callbackUrl) {
        PayApi.getInstance().orderPay(payID, price, payType, userData, extra);
    }

    public void orderPay(String payInfo) {
        HashMap<String, Object> data = new HashMap<>();
        try {
            // Copies the JSON's top-level members into a map for PayApi. {"payId":3,"price":600}
            // maps payId to Integer 3 and price to Integer 600, while nested objects stay
            // JSONObject or JSONArray values.
            JSONObject json = new JSONObject(payInfo);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // Malformed JSON orders nothing, and the game gets no answer from here.
            return;
        }
        PayApi.getInstance().orderPay(data);
    }

    public void orderPayWithType(int payType, int payID, int cashtype, String category) {
        // The category takes the user-data slot that the other overloads fill with userData.
        PayApi.getInstance().orderPay(payID, feePrice(payType, payID), payType, category);
    }

    public boolean isPayReady() {
        // Pay counts as ready once PayApi has a default fee list.
        return PayApi.getInstance().getDefaultFeeInfo() != null;
    }

    public boolean isBillingPointExist(String appPointId) {
        XmlConfig fees = PayApi.getInstance().getDefaultFeeInfo();
        try {
            // The point id must parse as an int. "12" looks up item 12 in the default list, while
            // "abc" or null throws NumberFormatException and answers false.
            return fees != null && fees.findById(Integer.parseInt(appPointId)) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public int getDefaultPayType() {
        return PayApi.getInstance().getDefaultPayType();
    }

    public String getDefaultFeeInfo() {
        XmlConfig fees = PayApi.getInstance().getDefaultFeeInfo();
        // The fee list's XML text, or null while no default list exists.
        return fees == null ? null : fees.getXmlText();
    }

    public String getFeeInfoByType(int payType) {
        XmlConfig fees = PayApi.getInstance().getFeeInfo(payType);
        // Works like getDefaultFeeInfo, but for one pay type's list.
        return fees == null ? null : fees.getXmlText();
    }

    public String getFeeItemByTypeAndId(int payType, int payID) {
        return describeItem(PayApi.getInstance().getFeeInfo(payType), payID);
    }

    public String getDefaultFeeItem(int payType) {
        return describeItem(PayApi.getInstance().getDefaultFeeInfo(), payType);
    }

    private static String describeItem(XmlConfig fees, int id) {
        // Null when either the list or the item is missing; otherwise the item's own description.
        XmlConfig.Item item = fees == null ? null : fees.findById(id);
        return item == null ? null : item.describe();
    }

    public int getChargeStatus() {
        return 0;
    }

    public void checkOrderId(String orderId) {
        PayApi.getInstance().checkOrderId(orderId);
    }

    public String getUnshippedOrderList() {
        // Returns PayApi's list text directly, whereas the in-thread variant below returns nothing
        // itself.
        return PayApi.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        PayApi.getInstance().getUnshippedOrderListInThread();
    }

    public void updateOrderState(String order) {
    }

    public void updateOrderStateV3(String order) {
    }

    public void getOrderData(String order) {
    }

    public void getOrderDataV3(String order) {
    }

    public void getProdouctData() {
    }

    public void getProdouctDataV3() {
    }

    /** The lost orders are the paid ones not shipped yet: they come as the unshipped list (EventMessage 26). */
    public void getLostOrderData() {
        // getLostOrderData and getLostOrderDataV3 make the same call, so they answer alike.
        PayApi.getInstance().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        PayApi.getInstance().getUnshippedOrderListInThread();
    }

    public boolean getConsumeOrderSwitch() {
        // Stored in EventQueue, and false until the game sets it.
        return EventQueue.getInstance().getConsumeOrderSwitch();
    }

    public void setConsumeOrderSwitch(boolean enabled) {
        EventQueue.getInstance().setConsumeOrderSwitch(enabled);
    }

    public String consumePayOrder(String controllerInfo) {
        // Returns PayApi's answer for the controller info unchanged.
        return PayApi.getInstance().consumeOrderLocked(controllerInfo);
    }

    public void replenishmentPayOrder() {
    }

    public void showPayFailDialog() {
        // Needs both a live game screen and a recorded status-1 order; without either, nothing is
        // shown.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && lastFailedOrder != null) {
            PayApi.getInstance().showPayFailDialog(activity, lastFailedOrder);
        }
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public void reportPayResult(String orderId, int arg1, int price, int payId) {
    }

    // ---- events (com/talmetec AnalyticsDispatcher)

    public void bonus(double price, int amount) {
        // The analytics calls below pass their arguments through to AnalyticsDispatcher unchanged.
        AnalyticsDispatcher.getInstance().bonus(price, amount);
    }

    public void bonus(String itemName, int amount, double price, int source) {
        AnalyticsDispatcher.getInstance().bonus(itemName, amount, price, source);
    }

    public void buy(String itemName, int quantity, double price) {
        AnalyticsDispatcher.getInstance().buy(itemName, quantity, price);
    }

    public void use(String itemName, int quantity, double price) {
        AnalyticsDispatcher.getInstance().use(itemName, quantity, price);
    }

    public void TJCustomEvent(String eventName) {
        // The application context goes with each custom event, so before initContext the
        // dispatcher receives null.
        AnalyticsDispatcher.getInstance().event(context, eventName);
    }

    public void TJCustomEvent(String eventName, String parames) {
        AnalyticsDispatcher.getInstance().event(context, eventName, parames);
    }

    public void TJCustomEvent(String eventName, HashMap<String, String> parames) {
        AnalyticsDispatcher.getInstance().event(context, eventName, parames);
    }

    public void TJEventValue(String eventName, HashMap<String, String> parameMap, int value) {
        AnalyticsDispatcher.getInstance().eventValue(context, eventName, parameMap, value);
    }

    public void TJPay(double money, double coin, int source) {
        AnalyticsDispatcher.getInstance().pay(money, coin, source);
    }

    public void TJPayAndBuy(double money, String itemName, int amount, double price, int source) {
        AnalyticsDispatcher.getInstance().pay(money, itemName, amount, price, source);
    }

    public void TJChargeResult(String chargeResult) {
    }

    public void profileSignIn(String userId, String provider) {
        // The dispatcher takes the provider first, so the two arguments are passed in swapped
        // order.
        AnalyticsDispatcher.getInstance().profileSignIn(provider, userId);
    }

    public void profileSignOff() {
        AnalyticsDispatcher.getInstance().profileSignOff();
    }

    public void startLevel(String levelName) {
        AnalyticsDispatcher.getInstance().startLevel(levelName);
    }

    public void finishLevel(String levelName, String score) {
        AnalyticsDispatcher.getInstance().finishLevel(levelName, score);
    }

    public void failLevel(String levelName, String score) {
        AnalyticsDispatcher.getInstance().failLevel(levelName, score);
    }

    public void onPageStart(String pageName) {
        AnalyticsDispatcher.getInstance().onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        AnalyticsDispatcher.getInstance().onPageEnd(pageName);
    }

    public void setAccountId(String accountId) {
        AnalyticsDispatcher.getInstance().setAccountId(accountId);
    }

    public void setSceneName(String sceneName) {
    }

    public void setGameName(String roleName) {
    }

    public void setNodeInfo(String arg0) {
    }

    /** The game's own report parameters (JSON), kept for the own event uploads. */
    public void setTjParameter(String parameters) {
        AnalyticsDispatcher.getInstance().trackCustomParameter(parameters);
    }

    public void setTrackArtifact(String packagename) {
    }

    public void reportUserData(String obj) {
    }

    public void reportUserGameInfo(String gameName, String gameType, int arg2, String arg3, String roleId, String roleGrade, int arg6, int arg7, String roleName) {
    }

    /** A report line for the log server (LogUploader posts it in the background). */
    public void kafkaReport(int kafkaEventId, String activityId) {
        try {
            // Builds a two-member JSON line, for example {"kafkaEventId":3,"activityId":"a1"}. A
            // null activityId is left out, because org.json's put removes the key for a null
            // value.
            LogUploader.obtain().enqueue(new JSONObject().put("kafkaEventId", kafkaEventId).put("activityId", activityId).toString());
        } catch (JSONException e) {
            // A JSON error is printed, and the line is not queued.
            e.printStackTrace();
        }
    }

    public void exposure(String exposure, String value) {
    }

    public void reportAbTestAction(String userABTestInfo) {
    }

    public void reportIntegral(String reportData) {
    }

    public void reportBalance(int balance, int type) {
    }

    public void getReportUserData() {
    }

    public void gameSystemLogin(int arg0, String taURL, String orderId, String price, String productCount, int feeCode, int userLev, int userGender, int userAge, String userCustom, String periodTime, String fitTime, String s2s) {
    }

    public void gameSystemLogin(int arg0, String taURL, String orderId, String price, String productCount, int feeCode, int userLev, int userGender, int userAge, HashMap<String, String> userCustom, String periodTime, String fitTime, String s2s) {
    }

    public void gameSystemReport(int arg0, String orderId, int eventFeeCode, int eventCount, int eventpoint, String eventInfo, String periodTime, String fitTime) {
    }

    public void gameSystemReport(int arg0, String orderId, int eventFeeCode, int eventCount, int eventpoint, HashMap<String, String> eventInfo, String periodTime, String fitTime) {
    }

    public void gameSystemBind(String orderId, String productId, String channel_adver, String lsn, String unity_ac, int priority) {
    }

    public void setGameSystemUrl(String baseUrl) {
    }

    // ---- login and social (com/platform/agent AgentManager)

    private Activity gameActivity() {
        // Null before initContext and after the game screen has been collected. Some callers check
        // it, while others pass it on as it is.
        return activityRef == null ? null : activityRef.get();
    }

    /** A social agent's answer to the game: whether the agent is logged in, and its message. */
    private static ResponseCallback loginAnswer(final int agentId, final ResultCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // Success is read from AgentManager's logged-in state when the answer arrives, not
                // from the response. A null response gives an empty message.
                callback.onResult(AgentManager.getInstance().isLogined(agentId), response == null ? "" : response.getMessage());
            }
        };
    }

    /** A social agent's user info to the game, as JSON; no values is a failure. */
    private static ResponseCallback userInfoAnswer(final ResultCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                HashMap<String, String> info = new HashMap<>();
                if (response != null) {
                    // Lets the response write its values into the map; a null response leaves the
                    // map empty.
                    response.fillParams(info);
                }
                // An empty map answers false with "{}". A single value, such as a nickname,
                // answers true with that one-member object.
                callback.onResult(!info.isEmpty(), new JSONObject(info).toString());
            }
        };
    }

    public void login(int loginType, ResultCallback callback) {
        // The login type doubles as the agent id that loginAnswer asks about.
        AgentManager.getInstance().login(loginType, loginAnswer(loginType, callback));
    }

    public void loginAndGetUserInfo(int loginType, final ResultCallback callback) {
        final int agentId = loginType;
        AgentManager.getInstance().login(loginType, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // User info is asked for only after the login succeeded. A failed login answers
                // false with an empty string and makes no user-info request.
                if (AgentManager.getInstance().isLogined(agentId)) {
                    AgentManager.getInstance().updateUserInfo(agentId, userInfoAnswer(callback));
                } else {
                    callback.onResult(false, "");
                }
            }
        });
    }

    public void getUserInfo(int agentId, ResultCallback callback) {
        // Asks the agent for fresh user info and answers with it as JSON through userInfoAnswer.
        AgentManager.getInstance().updateUserInfo(agentId, userInfoAnswer(callback));
    }

    public void getWeChatInfo(int agentId) {
        // Passes 0 in place of a callback, so no answer comes back through a ResultCallback.
        AgentManager.getInstance().updateUserInfo(agentId, 0);
    }

    public void getUserSysInfo(String userInfo) {
    }

    public boolean isSupportSocialAgent(int agentType) {
        return AgentManager.getInstance().isSupportSocialAgent(agentType);
    }

    public void share(HashMap<String, String> shareParams) {
        AgentManager.getInstance().share(shareParams);
    }

    public void openWxCustomer(String accout, String key, ResultCallback callback) {
        // Answers through loginAnswer for agent 1, so success reports whether agent 1 is logged
        // in.
        AgentManager.getInstance().openWxCustomer(accout, key, loginAnswer(1, callback));
    }

    public void openMiniProgram(String programId, String path) {
        SocialAgent agent = AgentManager.getInstance().getDefaultAgent();
        // Nothing opens when AgentManager has no default agent.
        if (agent != null) {
            agent.launchMiniProgram(programId, path);
        }
    }

    // ---- cash, invite, PvP, campaign (the game's server features)

    public void cashMoney(int popType, String accountid, String token, float cashMoney, int cashType) {
        // Each server call passes its own name, a feature group, then alternating keys and values.
        // Here popType 1 and cashMoney 2.5 go out as the pairs popType=1 and cashMoney=2.5, among
        // the rest.
        GameServer.request("cashMoney", GameServer.CASH, "popType", popType, "accountid", accountid, "token", token, "cashMoney", cashMoney, "cashType", cashType);
    }

    public void getCashConfig() {
        // Calls with no parameters pass only the name and the group.
        GameServer.request("getCashConfig", GameServer.CASH);
    }

    public String getRedPacketSwitch() {
        // Returns GameServer's value for the call's name directly, without making a request.
        return GameServer.value("getRedPacketSwitch");
    }

    public void netCashGetUserInfo(String userId, String cashId) {
        GameServer.request("netCashGetUserInfo", GameServer.NET_CASH, "userId", userId, "cashId", cashId);
    }

    public void netCashCustomWithDraw(String cashId, float cashMoney) {
        GameServer.request("netCashCustomWithDraw", GameServer.NET_CASH, "cashId", cashId, "cashMoney", cashMoney);
    }

    public void netCashWXLogin(String currency, String accountId, String passWord, String weChatId) {
        GameServer.request("netCashWXLogin", GameServer.NET_CASH, "currency", currency, "accountId", accountId, "passWord", passWord, "weChatId", weChatId);
    }

    public void netCashBindAL(String currency) {
        GameServer.request("netCashBindAL", GameServer.NET_CASH, "currency", currency);
    }

    public void netCashBindWX(String currency, String openID, String wx_head_icon, String wx_nickname) {
        GameServer.request("netCashBindWX", GameServer.NET_CASH, "currency", currency, "openID", openID, "wx_head_icon", wx_head_icon, "wx_nickname", wx_nickname);
    }

    public void netCashEnterWallet() {
        GameServer.request("netCashEnterWallet", GameServer.NET_CASH);
    }

    public void netCashAwardCoins(int awordPalce) {
        GameServer.request("netCashAwardCoins", GameServer.NET_CASH, "awordPalce", awordPalce);
    }

    public void netCashGetPigglyInfo() {
        GameServer.request("netCashGetPigglyInfo", GameServer.NET_CASH);
    }

    public void netCashGetPiggly() {
        GameServer.request("netCashGetPiggly", GameServer.NET_CASH);
    }

    public void netCashGetCoins() {
        GameServer.request("netCashGetCoins", GameServer.NET_CASH);
    }

    public void netCashLogin() {
        GameServer.request("netCashLogin", GameServer.NET_CASH);
    }

    public void netCashGetWithDrawConfig() {
        GameServer.request("netCashGetWithDrawConfig", GameServer.NET_CASH);
    }

    public void netCashGetRecordRequire(String withdraw_id) {
        GameServer.request("netCashGetRecordRequire", GameServer.NET_CASH, "withdraw_id", withdraw_id);
    }

    public void netCashWithdraw(String weChatId, int cashCoin, float multiple) {
        GameServer.request("netCashWithdraw", GameServer.NET_CASH, "weChatId", weChatId, "cashCoin", cashCoin, "multiple", multiple);
    }

    public void netCashLimitWithdraw(String weChatId, int cashCoin, float multiple) {
        GameServer.request("netCashLimitWithdraw", GameServer.NET_CASH, "weChatId", weChatId, "cashCoin", cashCoin, "multiple", multiple);
    }

    public void netCashQuickAward(int awordType, String accountId, int awordParam) {
        GameServer.request("netCashQuickAward", GameServer.NET_CASH, "awordType", awordType, "accountId", accountId, "awordParam", awordParam);
    }

    public void netCashGetNewWithDraw(String cashCoin, String redIDName, float multiple) {
        GameServer.request("netCashGetNewWithDraw", GameServer.NET_CASH, "cashCoin", cashCoin, "redIDName", redIDName, "multiple", multiple);
    }

    public void netCashWithDrawCoins(String gameName, int gameID, float multiple) {
        GameServer.request("netCashWithDrawCoins", GameServer.NET_CASH, "gameName", gameName, "gameID", gameID, "multiple", multiple);
    }

    public void netCashGetRequireWithDraw(String cashCoin, String weChatID, float multiple) {
        GameServer.request("netCashGetRequireWithDraw", GameServer.NET_CASH, "cashCoin", cashCoin, "weChatID", weChatID, "multiple", multiple);
    }

    public void netCashGetRequireWithDraw(String cashCoin, String weChatID, int multiple) {
        // The int overload sends multiple under the same key as the float overload, but passes it
        // as an int.
        GameServer.request("netCashGetRequireWithDraw", GameServer.NET_CASH, "cashCoin", cashCoin, "weChatID", weChatID, "multiple", multiple);
    }

    public void inviteVisit() {
        GameServer.request("inviteVisit", GameServer.INVITE);
    }

    public void inviteLogin() {
        GameServer.request("inviteLogin", GameServer.INVITE);
    }

    public void inviteShare() {
        GameServer.request("inviteShare", GameServer.INVITE);
    }

    public void inviteADReport(int multiple) {
        GameServer.request("inviteADReport", GameServer.INVITE, "multiple", multiple);
    }

    public void inviteGetRankInfo() {
        GameServer.request("inviteGetRankInfo", GameServer.INVITE);
    }

    public void inviteBindWX(String unionId, String wx_head_icon, String wx_nickname, String wxKey) {
        GameServer.request("inviteBindWX", GameServer.INVITE, "unionId", unionId, "wx_head_icon", wx_head_icon, "wx_nickname", wx_nickname, "wxKey", wxKey);
    }

    public void inviteWithDraw(int unionId, float cashCoin) {
        GameServer.request("inviteWithDraw", GameServer.INVITE, "unionId", unionId, "cashCoin", cashCoin);
    }

    public void invitePassReport(int unionId) {
        GameServer.request("invitePassReport", GameServer.INVITE, "unionId", unionId);
    }

    public void getInviteInfo() {
        GameServer.request("getInviteInfo", GameServer.INVITE);
    }

    public void getInviteDrawList(int cPage, int cSize) {
        GameServer.request("getInviteDrawList", GameServer.INVITE, "cPage", cPage, "cSize", cSize);
    }

    public void getInviteDevoteList(int cPage, int cSize) {
        GameServer.request("getInviteDevoteList", GameServer.INVITE, "cPage", cPage, "cSize", cSize);
    }

    public void pvpLogin(String pvpPlayerId, String pvpPlayerGrade, String pvpPlayerName) {
        GameServer.request("pvpLogin", GameServer.PVP, "pvpPlayerId", pvpPlayerId, "pvpPlayerGrade", pvpPlayerGrade, "pvpPlayerName", pvpPlayerName);
    }

    public void pvpBindWX(String pvplWx, String softWX, String softWXKey) {
        GameServer.request("pvpBindWX", GameServer.PVP, "pvplWx", pvplWx, "softWX", softWX, "softWXKey", softWXKey);
    }

    public void pvpGameStart(String pvpGuideIndex) {
        GameServer.request("pvpGameStart", GameServer.PVP, "pvpGuideIndex", pvpGuideIndex);
    }

    public void pvpAdReport(int requestAd) {
        GameServer.request("pvpAdReport", GameServer.PVP, "requestAd", requestAd);
    }

    public void pvpTicketReport(int length, int type) {
        GameServer.request("pvpTicketReport", GameServer.PVP, "length", length, "type", type);
    }

    public void pvpWithDraw(String fromGrade) {
        GameServer.request("pvpWithDraw", GameServer.PVP, "fromGrade", fromGrade);
    }

    public void pvpWithDrawList(int page, int pageSize) {
        GameServer.request("pvpWithDrawList", GameServer.PVP, "page", page, "pageSize", pageSize);
    }

    public void pvpReceiveAward(String pvpAwardId) {
        GameServer.request("pvpReceiveAward", GameServer.PVP, "pvpAwardId", pvpAwardId);
    }

    public void useCDKey(String cdKey) {
        GameServer.request("useCDKey", GameServer.CDKEY, "cdKey", cdKey);
    }

    public boolean CDKeyIsSupport() {
        // Feature switches answer GameServer.isOn for the call's name.
        return GameServer.isOn("CDKeyIsSupport");
    }

    public void getDhmInfo(String user) {
        GameServer.request("getDhmInfo", GameServer.CDKEY, "user", user);
    }

    public boolean redeemEnable() {
        return GameServer.isOn("redeemEnable");
    }

    public void getIntegralData() {
        GameServer.request("getIntegralData", GameServer.INTEGRAL);
    }

    public void openIntegralActivity() {
        // Pages open through GameServer with the game screen, which may be null, and an optional
        // parameter.
        GameServer.openPage(gameActivity(), "openIntegralActivity", null);
    }

    public void openNewIntegralActivity(String param) {
        GameServer.openPage(gameActivity(), "openNewIntegralActivity", param);
    }

    public void openNewIntegralActivityV3(String param) {
        GameServer.openPage(gameActivity(), "openNewIntegralActivityV3", param);
    }

    public void getHbGroupMsg(int prjId, String lsn) {
        GameServer.request("getHbGroupMsg", GameServer.HB_GROUP, "prjId", prjId, "lsn", lsn);
    }

    public String getTasksActvitys() {
        return GameServer.value("getTasksActvitys");
    }

    public void gameHolidays() {
        GameServer.request("gameHolidays", GameServer.NO_ANSWER);
    }

    public int getGiftCtrlFlagUse(int giftId) {
        // The gift id is appended to the name, so gift 3 reads "getGiftCtrlFlagUse3".
        return GameServer.intValue("getGiftCtrlFlagUse" + giftId);
    }

    public void getMailConfig(String unity_ac) {
        // Keys can differ in case between calls (unity_ac here, unityAC in getBlackConfig), and
        // each is sent as written.
        GameServer.request("getMailConfig", GameServer.NO_ANSWER, "unity_ac", unity_ac);
    }

    public void getBlackConfig(String unityAC) {
        GameServer.request("getBlackConfig", GameServer.NO_ANSWER, "unityAC", unityAC);
    }

    public boolean getAuditSwitch() {
        return GameServer.isOn("getAuditSwitch");
    }

    public void getChatList() {
        GameServer.request("getChatList", GameServer.NO_ANSWER);
    }

    public void initGameConfig(int style) {
        GameServer.request("initGameConfig", GameServer.GAME_PARAM, "style", style);
    }

    // ---- web pages; market, more games, appraise (PayApi)

    public void openUrl(String webUrl) {
        Activity activity = gameActivity();
        // openUrl skips the call when no game screen is held, whereas the web-page calls below
        // pass gameActivity as it is, null included.
        if (activity != null) {
            Router.getDefault().openPage(activity, webUrl);
        }
    }

    public void openInnerUrl(String webUrl) {
        Router.getDefault().openWebPage(gameActivity(), webUrl, null, null);
    }

    public void openDialogWeb(String webUrl, String js) {
        // The js argument goes along with the page, and openDialogWeb and openActivityWeb make the
        // same call.
        Router.getDefault().openWebPage(gameActivity(), webUrl, null, js);
    }

    public void openActivityWeb(String webUrl, String js) {
        Router.getDefault().openWebPage(gameActivity(), webUrl, null, js);
    }

    public void OpenWebGLGame(String gameInfo) {
        Router.getDefault().openWebPage(gameActivity(), gameInfo, null, null);
    }

    public void openActivityPage() {
        GameServer.openPage(gameActivity(), "openActivityPage", null);
    }

    public void openActivityNotice() {
        // The notice needs only the application context, not the game screen.
        if (context != null) {
            GameServer.openNotice(context);
        }
    }

    public void openMarket(String marketUrl) {
        PayApi.getInstance().openMarket(marketUrl);
    }

    public void openMarketPlus(String marketUrl, String name) {
        PayApi.getInstance().openMarket(marketUrl);
    }

    public void openMoreGame() {
        PayApi.getInstance().openMoreGame();
    }

    public boolean isMoreGameBtn() {
        return PayApi.getInstance().isMoreGame();
    }

    public void openAppraise() {
        PayApi.getInstance().openAppraise();
    }

    public void openRank() {
        GameServer.openPage(gameActivity(), "openRank", null);
    }

    public void sumbitRankData(String uid, int rankID, int rankValue, int rankType, int rank_time) {
        GameServer.request("sumbitRankData", GameServer.NO_ANSWER, "uid", uid, "rankID", rankID, "rankValue", rankValue, "rankType", rankType, "rank_time", rank_time);
    }

    public void openFeedback() {
        GameServer.openPage(gameActivity(), "openFeedback", null);
    }

    public void openFeedback(String callBack) {
        GameServer.openPage(gameActivity(), "openFeedback", callBack);
    }

    public void openClientCenter(String callBack, String floatPosition, boolean alertTitle) {
        GameServer.openPage(gameActivity(), "openClientCenter", callBack);
    }

    public void openQuestionH5(String callback) {
        GameServer.openPage(gameActivity(), "openQuestionH5", callback);
    }

    public void getQuestionWinConfig() {
        GameServer.request("getQuestionWinConfig", GameServer.QUESTION);
    }

    public int getQuestionResState() {
        // Result states are read as ints by the call's name.
        return GameServer.intValue("getQuestionResState");
    }

    public void openSurveyH5(String callback) {
        GameServer.openPage(gameActivity(), "openSurveyH5", callback);
    }

    public void getSurveyWinConfig() {
        GameServer.request("getSurveyWinConfig", GameServer.SURVEY);
    }

    public void getSurveyVerForNet() {
        GameServer.request("getSurveyVerForNet", GameServer.SURVEY);
    }

    public int getSurveyResState() {
        return GameServer.intValue("getSurveyResState");
    }

    public void openQuestionnaire(String jsonParam) {
        // The JSON parameter goes out as one string value and is not parsed here.
        GameServer.request("openQuestionnaire", GameServer.QUESTIONNAIRE, "jsonParam", jsonParam);
    }

    // ---- privacy pages, real-name auth, account

    public void openPrivacyPolicy() {
        if (gameActivity() != null) {
            // Written fully qualified, because the simple name RemoteConfig refers to the imported
            // com.config.RemoteConfig in this class.
            api.request.RemoteConfig.fetchInstance().openAltPage(gameActivity(), 0);
        }
    }

    public void openUserAgreement() {
    }

    public void openUserAgreementByWeb() {
    }

    public void openUserAgreementNoCompany() {
    }

    public void openAuth() {
        GameServer.openPage(gameActivity(), "openAuth", null);
    }

    public int authState() {
        return GameServer.intValue("authState");
    }

    public void certification(String name, String idCardNumber) {
        // The ID number goes out under the key "CardNumer", spelled exactly that way.
        GameServer.request("certification", GameServer.AUTH_CERTIFY, "name", name, "CardNumer", idCardNumber);
    }

    // Whether the ID-card number passes the real-name check's rules: the validator answers its pass message
    // (the message is a hidden string, as is each of its other answers)
    public boolean identityCardVerification(String idCardNumber) {
        // A null number answers false without calling the validator.
        return idCardNumber != null && app.idcard.IdCardValidator.validateIdCard(idCardNumber)
                .equals(StringHelper.text.codec.StringUtil.Keys.StringDecoder.decode(new byte[]{}, 15));
    }

    public void setAuthForceClose(boolean authForceType) {
    }

    public void openDB() {
    }

    public void closeAccount() {
        GameServer.request("closeAccount", GameServer.NO_ANSWER);
    }

    // ---- config, update (com/config RemoteConfig, api/request UpdateDialog); device and app info
    public void setForceUpdate(boolean force) {
        // Update state lives in GameServer; these calls set it, hide it, read it or re-check it.
        GameServer.setForceUpdate(force);
    }

    public void hideUpdateWin() {
        GameServer.hideUpdate();
    }

    public String getUpdateInfo() {
        return GameServer.getUpdateInfo();
    }

    public void getVerForNet() {
        // Passes gameActivity(), which is null when no screen is held.
        GameServer.checkVersion(gameActivity());
    }

    public String getConfigValue(String key) {
        // getValue serves getConfigValue and getCustomSwitch, and getConfigText serves
        // getConfigVigameValue and getNativeData, so each pair answers the same for the same key.
        return RemoteConfig.getValue(key);
    }

    public String getConfigVigameValue(String key) {
        return RemoteConfig.getConfigText(key);
    }

    public String getNativeData(String key) {
        return RemoteConfig.getConfigText(key);
    }

    public String nativeGetConfigString() {
        return RemoteConfig.fetchConfigJson();
    }

    public String getCustomSwitch(String funcId) {
        return RemoteConfig.getValue(funcId);
    }

    public String getAutoNodeInfo() {
        return null;
    }

    public boolean isExistModule(String venderId) {
        return false;
    }

    public String getAssetsFileData(String assetsFileName) {
        // Reads the asset as text through AssetReader, or answers null before initContext.
        return context == null ? null : ads.mediation.util.AssetReader.readAssetText(assetsFileName, context);
    }

    public String getPkgName() {
        return context == null ? null : context.getPackageName();
    }

    public String getAppid() {
        return null;
    }

    public String getAppKey() {
        // Read from ConfigStore, so the answer does not depend on initContext.
        return app.config.store.ConfigStore.getInstance().getAppKey();
    }

    public String getAppName() {
        // The label is loaded from the application info and turned into a String.
        return context == null ? null : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getVerName() {
        // Null before initContext; otherwise the installed version name.
        return context == null ? null : app.device2.DeviceUtils.getVersionName(context);
    }

    // The signature of this app's package (element 0 of the signature-and-version pair); none when it can't be read
    public String getSignature() {
        if (context == null) {
            return null;
        }
        try {
            String[] signatureAndVersion = com.xiaomi.gamecenter.sdk.utils.SocketTouch.getPackageSignatureAndVersion(context, context.getPackageName());
            // A null pair gives null, and so does any exception while reading, a missing package
            // included.
            return signatureAndVersion == null ? null : signatureAndVersion[0];
        } catch (Exception e) {
            return null;
        }
    }

    // The channel tag written into this APK's ZIP comment by the channel tool; none when the APK has no tag
    public String getChannel() {
        if (context == null) {
            return null;
        }
        try {
            // Reads the comment from the installed APK at sourceDir; any failure to read gives
            // null.
            return com.xiaomi.gamecenter.channel.st.ZipChannelComment.readChannel(new java.io.File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    public int getMarketType() {
        return PayApi.getInstance().getMarketType();
    }

    public String getPrjid() {
        return null;
    }

    public String getLsn() {
        return null;
    }

    public String getBuyChannel() {
        return null;
    }

    public String getBuyUserId() {
        return null;
    }

    public String getDnid() {
        return null;
    }

    public String getUuid() {
        return device.identity.DeviceIdManager.getInstance().getDeviceId();
    }

    public String getOaid() {
        // Each identifier getter answers what its DeviceInfo helper returns, with no context check
        // here.
        return com.qsbrdd.DeviceInfo.getStoredOaid();
    }

    public String getAndroidId() {
        return com.qsbrdd.DeviceInfo.getAndroidId();
    }

    public String getImei() {
        return com.qsbrdd.DeviceInfo.getImeiValue();
    }

    public String getImsi() {
        return com.qsbrdd.DeviceInfo.getCachedImsi();
    }

    public String getIp() {
        java.net.InetAddress address = ads.mediation.util.DeviceInfo.getLocalIpAddress();
        // Null when no local address is found; otherwise its textual form.
        return address == null ? null : address.getHostAddress();
    }

    public String getCity() {
        // the city of the device's IP, asked for until it is known (the lookup's URL is a hidden string)
        ads.mediation.util.IpCityManager cities = ads.mediation.util.IpCityManager.getInstance();
        if (android.text.TextUtils.isEmpty(cities.getCity())) {
            cities.requestIpCity();
        }
        // Returns what the manager holds right after asking, which can still be empty.
        return cities.getCity();
    }

    public String getWifiSSID() {
        return com.qsbrdd.DeviceInfo.getWifiSsid();
    }

    // The battery's charge in percent
    public int getCurBatteryLev() {
        android.os.BatteryManager battery = context == null ? null
                : (android.os.BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // 0 before initContext.
        return battery == null ? 0 : battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public int getMusicVolume() {
        return com.qsbrdd.DeviceInfo.getMusicVolume();
    }

    // The OpenGL ES version the device supports
    public String getOpenGLVersion() {
        android.app.ActivityManager manager = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The version text comes from the device configuration, for example "3.0"; null before
        // initContext.
        return manager == null ? null : manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    // 1 when the system's OS brand is HarmonyOS
    public int getIsHarmonyOs() {
        try {
            // Looks the system class up by reflection. Where the class is absent, or the call
            // fails in any way, the Throwable catch answers 0.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null))) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public int getNetState() {
        // 0 before initContext.
        return context == null ? 0 : app.net.util.NetworkUtils.getNetworkType2(context);
    }

    public long getElapsedRealtime() {
        // Elapsed time comes from TimeSyncUtils rather than straight from the system clock.
        return ads.mediation.util.TimeSyncUtils.getInstance().getElapsedRealtime();
    }

    public boolean grantedPermission(String permission) {
        // False before initContext, as though the permission were not granted.
        return context != null && ads.mediation.util.PermissionUtils.isPermissionGranted(context, permission);
    }

    // The permissions that the game lists (a JSON array of names), asked for with request code 1:
    // GameActivity.onRequestPermissionsResult answers the game
    public void requestPermissions(String jsonParam) {
        // Taken before posting, so the request goes to the screen held at call time.
        final Activity activity = gameActivity();
        if (activity == null) {
            return;
        }
        try {
            // The array's entries are read as strings, so ["android.permission.CAMERA"] gives a
            // one-element array. Malformed JSON prints the error and requests nothing.
            org.json.JSONArray names = new org.json.JSONArray(jsonParam);
            final String[] permissions = new String[names.length()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = names.getString(i);
            }
            // The request itself is posted to the main thread.
            ads.mediation.util.MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ads.mediation.util.PermissionUtils.requestPermissions(activity, permissions);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // This app's notification settings (its app-details page below API 26)
    public boolean openNotificationSettings() {
        if (context == null) {
            return false;
        }
        android.content.Intent intent;
        // API 26 added the per-app notification settings screen; older systems get the app-details
        // screen for the package instead.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            intent = new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        // Answers whatever the launcher reports about starting the screen.
        return new app.launch.DefaultAppLauncher().tryStartActivity(intent, context);
    }

    // Posts content as notification notifyID, timer milliseconds from now (at once when 0 or less), while the app runs
    public void notifyNotification(final int notifyID, final String content, long timer, int type, HashMap<String, String> parames) {
        if (context == null) {
            return;
        }
        // The runnable reads the context field when it fires, not when it is posted.
        ads.mediation.util.DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                notification.NotificationHelper.getInstance(context).notifyText(notifyID, content);
            }
        }, Math.max(0, timer));
    }

    public void shockPhone() {
        // A short pulse of SHORT_PULSE_MILLIS, which is 100 ms.
        shockPhoneTime(SHORT_PULSE_MILLIS);
    }

    // Vibrates for timer milliseconds
    public void shockPhoneTime(long timer) {
        android.os.Vibrator vibrator = context == null ? null
                : (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Nothing vibrates without a context or a vibrator, or when timer is 0 or less.
        if (vibrator != null && timer > 0) {
            vibrator.vibrate(timer);
        }
    }

    // The game turns the app's debug logs on or off
    public void setLogFlag(boolean logFlag) {
        ad.util.Logger2.setDebugMode(logFlag);
    }

    public void setDomainType(int type) {
    }

    // A background download of the URL, as the web screen's download handler starts one
    public void downloadApp(String downLoadInfo) {
        if (context != null) {
            // The download info is handed to WorkCacheManager as a task config; nothing happens
            // before initContext.
            app.download.worker.WorkCacheManager.getInstance(context).submit(new app.download.worker.WorkCacheManager.TaskConfig(downLoadInfo));
        }
    }

    // 1 when the link opened something (the launcher the ad click uses), else 0
    public int openDeepLink(String link) {
        // Answers 0 before initContext as well.
        return context != null && app.launch.AppLauncherFactory.create().launch(context, link, null) ? 1 : 0;
    }

    public void pullLaunchAppList(String appList) {
    }

    public String wordFilter(String wordStr) {
        return null;
    }

    public void wordFilterUpdate() {
    }

    public void openAutoPos(String roleName) {
    }

    public void closeAutoPos(String roleName) {
    }

    public int getButtonType(int shareType) {
        return 0;
    }
}
