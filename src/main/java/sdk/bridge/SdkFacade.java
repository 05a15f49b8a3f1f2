package sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;

import ad.container.AdManager2;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The facade that the game screen drives: GameActivity hands each of the game's calls to it, and
 * observes the game screen's lifecycle through it. Each call goes to the component that answers for it;
 * results come back to the game as EventBus posts (EventMessage, ApiRecord, String) or through a callback.
 * A call whose component is not in the build yet does nothing and answers a default (README lists them by area).
 */
public class SdkFacade implements DefaultLifecycleObserver {

    public interface ExitCallback {
        void onExit();
    }

    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    private static SdkFacade instance;

    public static synchronized SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef;
    private Context context;
    private boolean keyEnable;
    private ExitCallback exitCallback;

    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
        context = activity.getApplicationContext();
    }

    // ---- START: keys, exit, toast, hide-ad flag, launch option (joined)

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return true;
    }

    /** Keys reach the game only after delayMillis (on resume the game waits 600 ms before it takes keys). */
    public void setKeyEnable(final boolean enable, int delayMillis) {
        mainHandler.removeCallbacksAndMessages(null);
        if (delayMillis <= 0) {
            keyEnable = enable;
            return;
        }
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

    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }

    public void showToast(String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void setHideAdFlag(int flag) {
        EventQueue.getInstance().setHideAdFlag(flag);
    }

    public int getHideAdFlag() {
        return EventQueue.getInstance().getHideAdFlag();
    }

    /** The launch's deeplink parameters (extras and query of the intent that started the game), as JSON. */
    public String getLaunchOption() {
        HashMap<String, String> params = EventQueue.getInstance().getDeeplinkParams();
        return params == null ? "" : new JSONObject(params).toString();
    }

    // ---- ADCONTAINER (ad/container AdManager2): ads

    // An ad the game opens by its id (and the rectangle it gives): the engine's ad config for it names the loaded ad.
    public void openAd(String uuid) {
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().requestAdInfo(uuid), null);
    }

    public void openAd(String uuid, int width, int height, int x, int y) {
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().fetchAdInfo(uuid, width, height, x, y), null);
    }

    public void openYsAd(String uuid, int width, int x, int y) {
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().fetchAdInfo(uuid, width, 0, x, y), null);
    }

    public void openYsAdLimitSize(String uuid, int width, int height, int x, int y, int boderW) {
        AdManager2.getInstance().tryShowAd(AdManager2.getInstance().fetchAdInfo(uuid, width, height, x, y), null);
    }

    public void closeAd(String uuid) {
    }

    public void showMsgAD(String id, String callBack) {
    }

    public void closeMSGAD(String id) {
    }

    public boolean isAdReady(String openAdType) {
        return AdManager2.getInstance().requestAdInfo(openAdType) != null;
    }

    public boolean isAdTypeExist(String appPointId) {
        return false;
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

    // ---- PAYMENT (app/config PayApi): pay, orders, exit
    public void openExitGame() {
    }

    public boolean isSupportExit() {
        return false;
    }

    public void orderPay(int payID) {
    }

    public void orderPay(HashMap<String, String> payID) {
    }

    public void orderPay(int payID, HashMap<String, String> hashMap) {
    }

    public void orderPay(int payID, int hashMap) {
    }

    public void orderPay(int payID, String hashMap) {
    }

    public void orderPay(int payID, int payType, String userData) {
    }

    public void orderPay(int payID, int payType, int cashType, String userData) {
    }

    public void orderPay(int payID, int price, String payName, String payDesc, int payType, String userData, String customOrderId, String extra) {
    }

    public void orderPay(int payID, int price, String payName, String payDesc, int payType, String userData, String customOrderId, String extra, String callbackUrl) {
    }

    public void orderPay(String payID) {
    }

    public void orderPayWithType(int payType, int payID, int cashtype, String category) {
    }

    public boolean isPayReady() {
        return false;
    }

    public boolean isBillingPointExist(String appPointId) {
        return false;
    }

    public int getDefaultPayType() {
        return 0;
    }

    public String getDefaultFeeInfo() {
        return null;
    }

    public String getFeeInfoByType(int payType) {
        return null;
    }

    public String getFeeItemByTypeAndId(int payType, int payID) {
        return null;
    }

    public String getDefaultFeeItem(int payType) {
        return null;
    }

    public int getChargeStatus() {
        return 0;
    }

    public void checkOrderId(String arg0) {
    }

    public String getUnshippedOrderList() {
        return null;
    }

    public void getUnshippedOrderListInThread() {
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

    public void getLostOrderData() {
    }

    public void getLostOrderDataV3() {
    }

    public boolean getConsumeOrderSwitch() {
        return false;
    }

    public void setConsumeOrderSwitch(boolean issShown) {
    }

    public String consumePayOrder(String controllerInfo) {
        return null;
    }

    public void replenishmentPayOrder() {
    }

    public void showPayFailDialog() {
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public void reportPayResult(String orderId, int arg1, int price, int payId) {
    }

    // ---- ANALYTICS (com/talmetec AnalyticsDispatcher): events

    public void bonus(double price, int amount) {
    }

    public void bonus(String itemName, int amount, double price, int source) {
    }

    public void buy(String itemName, int item, double price) {
    }

    public void use(String itemName, int item, double price) {
    }

    public void TJCustomEvent(String eventName) {
    }

    public void TJCustomEvent(String eventName, String parames) {
    }

    public void TJCustomEvent(String eventName, HashMap<String, String> parames) {
    }

    public void TJEventValue(String eventName, HashMap<String, String> parameMap, int value) {
    }

    public void TJPay(double money, double coin, int source) {
    }

    public void TJPayAndBuy(double money, String itemName, int amount, double price, int source) {
    }

    public void TJChargeResult(String chargeResult) {
    }

    public void profileSignIn(String userId, String provider) {
    }

    public void profileSignOff() {
    }

    public void startLevel(String levelName) {
    }

    public void finishLevel(String levelName, String score) {
    }

    public void failLevel(String levelName, String score) {
    }

    public void onPageStart(String appPointId) {
    }

    public void onPageEnd(String cityCode) {
    }

    public void setAccountId(String accountId) {
    }

    public void setSceneName(String sceneName) {
    }

    public void setGameName(String roleName) {
    }

    public void setNodeInfo(String arg0) {
    }

    public void setTjParameter(String gameUserId) {
    }

    public void setTrackArtifact(String packagename) {
    }

    public void reportUserData(String obj) {
    }

    public void reportUserGameInfo(String gameName, String gameType, int arg2, String arg3, String roleId, String roleGrade, int arg6, int arg7, String roleName) {
    }

    public void kafkaReport(int kafkaEventId, String activityId) {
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

    // ---- ACCOUNT-WEB-CONFIG (com/platform/agent AgentManager): login and social

    public void login(int loginType, ResultCallback arg1) {
    }

    public void loginAndGetUserInfo(int loginType, ResultCallback arg1) {
    }

    public void getUserInfo(int uid, ResultCallback arg1) {
    }

    public void getWeChatInfo(int uid) {
    }

    public void getUserSysInfo(String userInfo) {
    }

    public boolean isSupportSocialAgent(int agentType) {
        return false;
    }

    public void share(HashMap<String, String> shareParams) {
    }

    public void openWxCustomer(String accout, String key, ResultCallback arg2) {
    }

    public void openMiniProgram(String programId, String path) {
    }

    // ---- ACCOUNT-WEB-CONFIG: cash, invite, PvP, campaign (the game's server features)

    public void cashMoney(int popType, String accountid, String token, float cashMoney, int cashType) {
    }

    public void getCashConfig() {
    }

    public String getRedPacketSwitch() {
        return null;
    }

    public void netCashGetUserInfo(String userId, String cashId) {
    }

    public void netCashCustomWithDraw(String cashId, float cashMoney) {
    }

    public void netCashWXLogin(String currency, String accountId, String passWord, String weChatId) {
    }

    public void netCashBindAL(String currency) {
    }

    public void netCashBindWX(String currency, String openID, String wx_head_icon, String wx_nickname) {
    }

    public void netCashEnterWallet() {
    }

    public void netCashAwardCoins(int awordPalce) {
    }

    public void netCashGetPigglyInfo() {
    }

    public void netCashGetPiggly() {
    }

    public void netCashGetCoins() {
    }

    public void netCashLogin() {
    }

    public void netCashGetWithDrawConfig() {
    }

    public void netCashGetRecordRequire(String withdraw_id) {
    }

    public void netCashWithdraw(String weChatId, int cashCoin, float multiple) {
    }

    public void netCashLimitWithdraw(String weChatId, int cashCoin, float multiple) {
    }

    public void netCashQuickAward(int awordType, String accountId, int awordParam) {
    }

    public void netCashGetNewWithDraw(String cashCoin, String redIDName, float multiple) {
    }

    public void netCashWithDrawCoins(String gameName, int gameID, float multiple) {
    }

    public void netCashGetRequireWithDraw(String cashCoin, String weChatID, float multiple) {
    }

    public void netCashGetRequireWithDraw(String cashCoin, String weChatID, int multiple) {
    }

    public void inviteVisit() {
    }

    public void inviteLogin() {
    }

    public void inviteShare() {
    }

    public void inviteADReport(int multiple) {
    }

    public void inviteGetRankInfo() {
    }

    public void inviteBindWX(String unionId, String wx_head_icon, String wx_nickname, String wxKey) {
    }

    public void inviteWithDraw(int unionId, float cashCoin) {
    }

    public void invitePassReport(int unionId) {
    }

    public void getInviteInfo() {
    }

    public void getInviteDrawList(int cPage, int cSize) {
    }

    public void getInviteDevoteList(int cPage, int cSize) {
    }

    public void pvpLogin(String pvpPlayerId, String pvpPlayerGrade, String pvpPlayerName) {
    }

    public void pvpBindWX(String pvplWx, String softWX, String softWXKey) {
    }

    public void pvpGameStart(String pvpGuideIndex) {
    }

    public void pvpAdReport(int requestAd) {
    }

    public void pvpTicketReport(int length, int type) {
    }

    public void pvpWithDraw(String fromGrade) {
    }

    public void pvpWithDrawList(int page, int pageSize) {
    }

    public void pvpReceiveAward(String pvpAwardId) {
    }

    public void useCDKey(String cdKey) {
    }

    public boolean CDKeyIsSupport() {
        return false;
    }

    public void getDhmInfo(String user) {
    }

    public boolean redeemEnable() {
        return false;
    }

    public void getIntegralData() {
    }

    public void openIntegralActivity() {
    }

    public void openNewIntegralActivity(String param) {
    }

    public void openNewIntegralActivityV3(String param) {
    }

    public void getHbGroupMsg(int prjId, String lsn) {
    }

    public String getTasksActvitys() {
        return null;
    }

    public void gameHolidays() {
    }

    public int getGiftCtrlFlagUse(int giftId) {
        return 0;
    }

    public void getMailConfig(String unity_ac) {
    }

    public void getBlackConfig(String unityAC) {
    }

    public boolean getAuditSwitch() {
        return false;
    }

    public void getChatList() {
    }

    public void initGameConfig(int style) {
    }

    // ---- ACCOUNT-WEB-CONFIG: web pages; PAYMENT (PayApi): market, more games, appraise

    public void openUrl(String webUrl) {
    }

    public void openInnerUrl(String webUrl) {
    }

    public void openDialogWeb(String webUrl, String js) {
    }

    public void openActivityWeb(String webUrl, String js) {
    }

    public void OpenWebGLGame(String gameInfo) {
    }

    public void openActivityPage() {
    }

    public void openActivityNotice() {
    }

    public void openMarket(String marketUrl) {
    }

    public void openMarketPlus(String marketUrl, String name) {
    }

    public void openMoreGame() {
    }

    public boolean isMoreGameBtn() {
        return false;
    }

    public void openAppraise() {
    }

    public void openRank() {
    }

    public void sumbitRankData(String uid, int rankID, int rankValue, int rankType, int rank_time) {
    }

    public void openFeedback() {
    }

    public void openFeedback(String callBack) {
    }

    public void openClientCenter(String callBack, String floatPosition, boolean alertTitle) {
    }

    public void openQuestionH5(String callback) {
    }

    public void getQuestionWinConfig() {
    }

    public int getQuestionResState() {
        return 0;
    }

    public void openSurveyH5(String callback) {
    }

    public void getSurveyWinConfig() {
    }

    public void getSurveyVerForNet() {
    }

    public int getSurveyResState() {
        return 0;
    }

    public void openQuestionnaire(String jsonParam) {
    }

    // ---- ACCOUNT-WEB-CONFIG: privacy pages, real-name auth, account

    public void openPrivacyPolicy() {
    }

    public void openUserAgreement() {
    }

    public void openUserAgreementByWeb() {
    }

    public void openUserAgreementNoCompany() {
    }

    public void openAuth() {
    }

    public int authState() {
        return 0;
    }

    public void certification(String name, String arg1) {
    }

    public boolean identityCardVerification(String tag) {
        return false;
    }

    public void setAuthForceClose(boolean authForceType) {
    }

    public void openDB() {
    }

    public void closeAccount() {
    }

    // ---- ACCOUNT-WEB-CONFIG (com/config RemoteConfig, api/request UpdateDialog): config, update; UTILITIES: device and app info
    public void setForceUpdate(boolean isDebug) {
    }

    public void hideUpdateWin() {
    }

    public String getUpdateInfo() {
        return null;
    }

    public void getVerForNet() {
    }

    public String getConfigValue(String key) {
        return null;
    }

    public String getConfigVigameValue(String key) {
        return null;
    }

    public String getNativeData(String key) {
        return null;
    }

    public String nativeGetConfigString() {
        return null;
    }

    public String getCustomSwitch(String funcId) {
        return null;
    }

    public String getAutoNodeInfo() {
        return null;
    }

    public boolean isExistModule(String venderId) {
        return false;
    }

    public String getAssetsFileData(String assetsFileName) {
        return context == null ? null : ads.mediation.util.AssetReader.readAssetText(assetsFileName, context);
    }

    public String getPkgName() {
        return context == null ? null : context.getPackageName();
    }

    public String getAppid() {
        return null;
    }

    public String getAppKey() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getVerName() {
        return null;
    }

    public String getSignature() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public int getMarketType() {
        return 0;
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
        return address == null ? null : address.getHostAddress();
    }

    public String getCity() {
        return null;
    }

    public String getWifiSSID() {
        return com.qsbrdd.DeviceInfo.getWifiSsid();
    }

    public int getCurBatteryLev() {
        return 0;
    }

    public int getMusicVolume() {
        return com.qsbrdd.DeviceInfo.getMusicVolume();
    }

    public String getOpenGLVersion() {
        return null;
    }

    public int getIsHarmonyOs() {
        return 0;
    }

    public int getNetState() {
        return 0;
    }

    public long getElapsedRealtime() {
        return ads.mediation.util.TimeSyncUtils.getInstance().getElapsedRealtime();
    }

    public boolean grantedPermission(String permission) {
        return context != null && ads.mediation.util.PermissionUtils.isPermissionGranted(context, permission);
    }

    public void requestPermissions(String jsonParam) {
    }

    public boolean openNotificationSettings() {
        return false;
    }

    public void notifyNotification(int notifyID, String content, long timer, int type, HashMap<String, String> parames) {
    }

    public void shockPhone() {
    }

    public void shockPhoneTime(long timer) {
    }

    public void setLogFlag(boolean logFlag) {
    }

    public void setDomainType(int type) {
    }

    public void downloadApp(String downLoadInfo) {
    }

    public int openDeepLink(String assetsFileData) {
        return 0;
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
