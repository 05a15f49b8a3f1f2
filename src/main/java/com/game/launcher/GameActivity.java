/*
 * Hosts the Unity game and connects it to the SdkFacade singleton. Unity-side code calls the
 * public methods here, and most of them forward straight to SdkFacade.getInstance(); calls that
 * touch the UI, ads, pages or payments are posted through MainThread.runOnMainThread first.
 * Results travel the other way: SDK callbacks post EventMessage or ApiRecord objects on the
 * default EventBus, and the @Subscribe handlers receive them on the main thread and turn them into
 * UnityPlayer.UnitySendMessage calls. Activity lifecycle callbacks are handed to an
 * ActivityLifecycleDelegate, which also supplies the Lifecycle that SdkFacade observes. The first
 * payment outcome is also kept in three in-memory lists that the game can read back and prune.
 */
package com.game.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import sdk.bridge.SdkFacade;
import sdk.bridge.EventMessage;
import sdk.bridge.ActivityLifecycleDelegate;
import sdk.bridge.ApiRecord;
import app.reflect.activity.ActivityMethodInvoker;
import ads.mediation.util.AppLog;
import ads.mediation.util.MainThread;
import ads.mediation.util.StringCodec;
import sdk.core.common.util.display.DensityUtil;
import app.cache.params.SplashConfig;
import sdk.core.common.config.remote.ConfigSource;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.AltStringDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the LifecycleOwner by returning gameLifecycle's Lifecycle instead of building its own.
 * The Unity player itself comes from UnityPlayerActivity, whose onCreate creates mUnityPlayer.
 */
public class GameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
	
	/**
	 * Created during field initialization, before onCreate, so getLifecycle() already has a
	 * delegate when init() registers the observer. The create, start, new-intent, resume, pause,
	 * stop, destroy and activity-result callbacks all forward here after calling super.
	 */
	public ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);

	/**
	 * Log tag shared by the AppLog and Log calls in this class; its text comes from StringDecoder
	 * when the instance is built.
	 */
	private String TAG = StringDecoder.decode(new byte[]{}, 173);
	/**
	 * Assigned in init() to the SdkFacade singleton. It is null until onCreate has run init(), so
	 * onKeyDown, onKeyUp, onResume and onPause rely on onCreate having completed first.
	 */
	public SdkFacade gameManager;
	/**
	 * Pay types recorded by PayResultCallUnity for the outcome matched by its first branch, in
	 * arrival order and with duplicates allowed. ClearPayList removes one entry and GetPayList
	 * copies them into an int array.
	 */
	public ArrayList<Integer> payList = new ArrayList<>();
	/**
	 * One entry per recorded payment: productId joined to payType by a StringDecoder separator.
	 * ClearTradeIdList removes the first entry containing a key; GetLostTradeIdList copies them
	 * out.
	 */
	public ArrayList<String> tradeList = new ArrayList<>();
	/**
	 * Like tradeList, but each entry also appends the result code after a second separator.
	 * ClearTradeInfoList and GetLostTradeInfoList manage it the same way.
	 */
	public ArrayList<String> tradeInfoList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Orientation is requested before super.onCreate, so the configured orientation is already
		// in place when the Unity view is built. Any exception from SplashConfig is swallowed and
		// the default orientation stays.
		try {
			setRequestedOrientation(SplashConfig.getInstance().getOrientation());
		} catch (Exception e) {

		}
		// Resets the tap-counting state that test() uses for the hidden panel gesture, so counting
		// starts fresh for this activity.
		clickStartTime = 0;
		clickTime = 0;

		// super.onCreate creates mUnityPlayer, the object that the exit callback below destroys.
		super.onCreate(savedInstanceState);
		// Registered before init() and before the delegate's create step. Any EventMessage or
		// ApiRecord posted during those steps can therefore reach the @Subscribe handlers. The
		// matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		init();
		// Runs after init(), so SdkFacade already holds this activity as its context and is
		// observing the Lifecycle when the delegate reports creation.
		gameLifecycle.onActivityCreate(savedInstanceState, this);

		// Both flags are read inside one try block. If isImmersive throws, the debug-mode check is
		// skipped as well, and every failure here is ignored.
		try {
			if (SplashConfig.getInstance().isImmersive()){
				hideUpdateWin();
			}

			boolean isDebug = SplashConfig.getInstance().isDebugMode();
			if(isDebug){
				// Only true is ever passed here. When debug mode is off, setForceUpdate is not
				// called at all and whatever state SdkFacade already holds is kept.
				SdkFacade.getInstance().setForceUpdate(isDebug);
			}


		}catch (Exception e) {

		}


		// When SdkFacade reports exit, only the Unity player is destroyed and a log line is
		// written. The activity itself is not finished by this callback.
		SdkFacade.getInstance().setExitCallBack(new SdkFacade.ExitCallback() {
			@Override
			public void onExit() {
				AppLog.logDebugTagged(TAG, AltStringDecoder.decode(new byte[]{}, 224));
				mUnityPlayer.destroy();
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Besides real focus changes, onResume calls this method directly with true, so
		// maybeShowAd(true) runs on every resume even if the window's focus did not change.
		gameLifecycle.maybeShowAd(hasFocus);

		AppLog.logDebugTagged(TAG, AltStringDecoder.decode(new byte[]{}, 77));
		
	}

	/**
	 * Connects the singletons to this activity. The invoker receives the activity, which
	 * showYXDebugDialog later relies on. SdkFacade receives it as its context and is added as an
	 * observer of gameLifecycle's Lifecycle, so it gets lifecycle events through that Lifecycle
	 * instead of through direct calls from the overrides.
	 */
	public void init() {
		ActivityMethodInvoker.getInstance().setActivity(this);
		gameManager = SdkFacade.getInstance();
		gameManager.initContext(this);
		getLifecycle().addObserver(gameManager);
	}

	@Override
	public void onStart() {
		// super.onStart runs first so the Unity player is started before the delegate sees the
		// event.
		super.onStart();
		gameLifecycle.onActivityStart();

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The delegate receives the new Intent after super has handled it; getIntent() is not
		// updated here.
		gameLifecycle.onNewIntent(this, intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While SdkFacade's key flag is off, key-down events return false (not handled) and never
		// reach UnityPlayerActivity, so the game receives no key input. onPause clears the flag
		// and onResume restores it from isKey().
		if (!gameManager.getKeyEnable()) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Mirrors onKeyDown, so down and up events are blocked or passed as a pair while the flag
		// stays the same.
		if (!gameManager.getKeyEnable()) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores key handling from SdkFacade's stored isKey() setting with the argument 600.
		// Keys were switched off in onPause, so without this line input would stay blocked after
		// returning to the game.
		gameManager.setKeyEnable(gameManager.isKey(), 600);
		gameLifecycle.onActivityResume(this);
		// Forces the focus path so maybeShowAd(true) runs on each resume.
		this.onWindowFocusChanged(true);

		// Adds the transparent tap area that opens the hidden panel described in test().
		test();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keys are turned off (argument 0) before the delegate pauses, so key events that arrive
		// while paused return false.
		gameManager.setKeyEnable(false, 0);
		gameLifecycle.onActivityPause(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		gameLifecycle.onActivityStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this point no EventMessage reaches event() for this instance, so SDK callbacks
		// that arrive late are dropped.
		EventBus.getDefault().unregister(this);
		gameLifecycle.onActivityDestroy();

	}

	// 获取当前包名
	public String getPkgName() {
		// Comes from SdkFacade instead of Context.getPackageName().
		return SdkFacade.getInstance().getPkgName();

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so pressing back never finishes the activity through
		// this method; the delegate's onCleanup decides what happens.
		gameLifecycle.onCleanup();
	}

	public boolean isExistModule(String venderId) {
		// Answers for a module id through the facade field set in init(), so it must not be called
		// before onCreate.
		return gameManager.isExistModule(venderId);
	}

	public void requestXyxConfig(String configString) {
		SdkFacade.getInstance().requestXyxConfig(configString);
	}

	public boolean isAdBeOpenInLevel(String gameAdDot, int gameID) {

		return SdkFacade.getInstance().isAdBeOpenInLevel(gameAdDot, gameID);

	}

	public boolean isSupportExit() {
		return SdkFacade.getInstance().isSupportExit();

	}

	public void setKeyEnable(boolean keyEnable) {
		// Same facade flag that onKeyDown and onKeyUp check, set with the argument 0 as onPause
		// does. The next onResume overwrites it with isKey().
		SdkFacade.getInstance().setKeyEnable(keyEnable, 0);
	}

	public void openAd(String uuid) {

		// The Runnable captures uuid and is posted so the SDK call runs on the main thread no
		// matter which thread Unity calls from.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openAd(uuid);
            }
        });
		
	}

	public void openAd(String uuid, int width, int height, int x, int y) {

		// Passes the requested size and position unchanged; all five values are captured by the
		// posted Runnable.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openAd(uuid, width, height, x, y);
            }
        });
		
	}

	public void openYsAd(String uuid, int width, int height, int x, int y) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openYsAd(uuid, width, x, y);
			}
		});
	}

	public void openYsAd(String uuid, int width, int height, int x, int y, int boderW) {


		// This overload goes to openYsAdLimitSize and passes both dimensions, the position and the
		// border width.
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openYsAdLimitSize(uuid, width, height, x, y, boderW);
			}
		});
	}

	/**
	 * 关闭全屏广告，传入uuid
	 */
	public void closeAd(String uuid) {

		// Posted like openAd, so an openAd and a closeAd issued from the same caller thread keep
		// their order.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().closeAd(uuid);
            }
        });
		
	}

	/**
	 * 展示toast
	 */
	public void showToast(String content) {

		// Toasts need the main thread, so the call is posted instead of made inline.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				SdkFacade.getInstance().showToast(content);
            }
        });

		
	}

	/**
	 * 展现更多游戏
	 */
	public void openMoreGame() {

		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openMoreGame();
            }
        });
	}
	public void openExitGame() {

		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openExitGame();
            }
        });
	}

	/**
	 * 是否展示更多游戏按钮
	 */
	public boolean isMoreGameBtn() {
		// Answered on the caller's thread; simple queries like this one are not posted.
		return SdkFacade.getInstance().isMoreGameBtn();

	}

	public void openClientCenter(String callBack, String floatPosition ,boolean alertTitle) {

		// Unlike the ad and page calls, this one and the auth, certification and order-check calls
		// below run on the caller's thread.
		SdkFacade.getInstance().openClientCenter(callBack, floatPosition, alertTitle);
	}


	/**
	 * 打开评分
	 */
	public void openAppraise() {

		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openAppraise();
            }
        });
	}

	/**
	 * 展现排行榜
	 */
	public void openRank() {

		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openRank();
            }
        });
		
	}

	/**
	 * 提交排行榜数据
	 */
	public void sumbitRankData(final String uid, final int rankID, final int rankValue,final int rankType,final int rank_time) {

		// All five values are captured as final and reach sumbitRankData unchanged on the main
		// thread.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().sumbitRankData(uid, rankID, rankValue, rankType, rank_time);
            }
        });
		
	}

	/**
	 * 展现反馈信息
	 */
	public void openFeedback() {

		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openFeedback();
            }
        });
		
	}
	public void openFeedback(String callBack ) {

		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Same as openFeedback(), but passes the callback string on.
				SdkFacade.getInstance().openFeedback( callBack);
			}
		});

	}

	public void authCertifyCallUnity(String callbackString) {

		// Turns an authentication callback into exactly one UnitySendMessage whose payload joins
		// errcode, the raw callbackString and an error type with separator strings. The defaults
		// are errcode 1 and errortype 0. errortype is read only when errcode is 0 and the result
		// field is present; that field is decoded by StringCodec into a second JSON object.
		AppLog.logDebugMessage(TAG, callbackString);
		// Null or empty input sends a payload made only of the raw string between two fixed
		// pieces, then returns without parsing JSON. A null input appears as the text "null".
		if (TextUtils.isEmpty(callbackString)) {
			UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 21),
					StringDecoder.decode(new byte[]{}, 226),
					StringDecoder.decode(new byte[]{}, 129) + callbackString
					+ StringDecoder.decode(new byte[]{}, 108));
			return;
		}
		int errcode = 1;
		int errortype = 0;
		boolean parseFailed = false;
		// The outer catch takes any throwable the inner catch does not, such as a runtime failure
		// inside StringCodec. It still notifies Unity, with errortype 0, and then rethrows to the
		// caller.
		try {
			try {
				JSONObject jsonkey = new JSONObject(callbackString);
				// Only the presence of the outer field is checked first. getInt throws
				// JSONException when the field it reads is missing or not numeric, and that
				// exception lands in the inner catch.
				if (jsonkey.has(StringDecoder.decode(new byte[]{}, 201))) {
					errcode = jsonkey.getInt(AltStringDecoder.decode(new byte[]{}, 99));
					if (errcode == 0 && jsonkey.has(StringDecoder.decode(new byte[]{}, 138))) {
						String result = jsonkey.getString(StringDecoder.decode(new byte[]{}, 164));
						// The result field holds encoded text; it is decoded first and then parsed
						// as JSON. A parse failure here also sets parseFailed.
						String jsonResult = StringCodec.decodeString(result);
						JSONObject jsonObject = new JSONObject(jsonResult);
						if (jsonObject.has(AltStringDecoder.decode(new byte[]{}, 67))) {
							errortype = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 55));
						}
					}
				}
			} catch (JSONException e) {
				AppLog.logDebugMessage(TAG, AltStringDecoder.decode(new byte[]{}, 47));
				parseFailed = true;
			}
		} catch (Throwable t) {
			UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 3),
					StringDecoder.decode(new byte[]{}, 252),
					errcode + AltStringDecoder.decode(new byte[]{}, 239) + callbackString
					+ StringDecoder.decode(new byte[]{}, 34) + "0");
			throw t;
		}

		// A JSON failure keeps whatever errcode was read before the failure. Example: input that
		// is not JSON leaves errcode 1, so Unity receives 1, the raw text and 0.
		if (parseFailed) {
			UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 65),
					StringDecoder.decode(new byte[]{}, 45),
					errcode + AltStringDecoder.decode(new byte[]{}, 204) + callbackString
					+ AltStringDecoder.decode(new byte[]{}, 25) + "0");
			return;
		}

		// Normal path. Example: errcode 0 with a decoded result whose type field is 2 sends 0, the
		// raw string and 2; errcode 5 skips the inner parse and sends 5, the raw string and 0.
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 84),
				StringDecoder.decode(new byte[]{}, 224),
				errcode + StringDecoder.decode(new byte[]{}, 18) + callbackString
				+ AltStringDecoder.decode(new byte[]{}, 97) + errortype);

	}

	public void openAuth() {

		// Runs on the caller's thread; authState() below reads the resulting state as an int.
		SdkFacade.getInstance().openAuth();

	}

	public void openDB() {
		SdkFacade.getInstance().openDB();

	}

	public int authState() {

		return SdkFacade.getInstance().authState();

	}

	/**
	 * 将身份证号提交审核
	 */
	public void certification(final String name, final String CardNumer) {
		// Both values go through unchanged; nothing here checks their format.
		SdkFacade.getInstance().certification(name, CardNumer);
	}

	/**
	 * 检查当前身份证是否通过验证
	 */
	public boolean identityCardVerification(String tag) {
		return SdkFacade.getInstance().identityCardVerification(tag);
	}

	/**
	 * 检查当前订单号是否正确
	 */
	public void checkOrderId(String OrderId) {
		// Forwards without waiting for a result; this method returns nothing.
		SdkFacade.getInstance().checkOrderId(OrderId);
	}

	public void openAutoPos(String roleName) {
		SdkFacade.getInstance().openAutoPos(roleName);
	}

	public void setAccountId(String accountId) {
		SdkFacade.getInstance().setAccountId(accountId);
	}

	public void setSceneName(String sceneName) {

		SdkFacade.getInstance().setSceneName(sceneName);

	}

	public void closeAutoPos(String roleName) {
		SdkFacade.getInstance().closeAutoPos(roleName);

	}

	public void setGameName(String roleName) {
		SdkFacade.getInstance().setGameName(roleName);

	}

	public String getConfigValue(String key) {
		// Returns whatever SdkFacade reports for the key, including null or an empty string if it
		// returns that.
		return SdkFacade.getInstance().getConfigValue(key);
	}

	public String getConfigVigameValue(String key) {
		return SdkFacade.getInstance().getConfigVigameValue(key);
	}

	public String getNativeData(String key) {
		return SdkFacade.getInstance().getNativeData(key);
	}

	public String getLaunchOption() {
		return SdkFacade.getInstance().getLaunchOption();
	}

	public String getAutoNodeInfo() {
		return SdkFacade.getInstance().getAutoNodeInfo();
	}

	public String getUnshippedOrderList() {
		return SdkFacade.getInstance().getUnshippedOrderList();
	}

	public void getUnshippedOrderListInThread() {
		// Unlike getUnshippedOrderList, this variant returns nothing; results arrive later through
		// an EventMessage with code 26 and unshippedCallUnity.
		SdkFacade.getInstance().getUnshippedOrderListInThread();
	}

	public void unshippedCallUnity(String jsonData, String tag) {

		// Reached from event() with code 26. It logs and then sends jsonData and tag to Unity
		// joined by a separator.
		AppLog.logDebugMessage(TAG, AltStringDecoder.decode(new byte[]{}, 14) + jsonData
				+ AltStringDecoder.decode(new byte[]{}, 125) + tag);
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 173), AltStringDecoder.decode(new byte[]{}, 29),
				StringDecoder.decode(new byte[]{}, 170) + jsonData + StringDecoder.decode(new byte[]{}, 165) + tag);

	}

	public String getUpdateInfo() {
		return SdkFacade.getInstance().getUpdateInfo();
	}

	public void hideUpdateWin() {
		SdkFacade.getInstance().hideUpdateWin();
	}

	public void requestQuestionCallUnity(String result, String gourl) {
		// Reached from event() with code 13. result and gourl are sent in that order, joined by a
		// separator.
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 142), AltStringDecoder.decode(new byte[]{}, 2),
				result + StringDecoder.decode(new byte[]{}, 114) + gourl);
	}
	public void requestSurveyCallUnity(String result, String gourl) {
		// Reached from event() with code 16; same shape as requestQuestionCallUnity but with its
		// own target and separator.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 108),
				result + AltStringDecoder.decode(new byte[]{}, 75) + gourl);
	}

	public void openQuestionH5(String callback) {
		SdkFacade.getInstance().openQuestionH5(callback);
	}

	public void getQuestionWinConfig() {
		SdkFacade.getInstance().getQuestionWinConfig();
	}

	public int getQuestionResState() {
		return SdkFacade.getInstance().getQuestionResState();
	}

	public void openSurveyH5(String callback) {
		SdkFacade.getInstance().openSurveyH5(callback);
	}

	public void getSurveyWinConfig() {
		SdkFacade.getInstance().getSurveyWinConfig();
	}

	public void getSurveyVerForNet() {
		SdkFacade.getInstance().getSurveyVerForNet();
	}

	public int getSurveyResState() {
		return SdkFacade.getInstance().getSurveyResState();
	}

	public void pvpLogin(String pvpPlayerId, String pvpPlayerGrade,String pvpPlayerName) {
		SdkFacade.getInstance().pvpLogin(pvpPlayerId, pvpPlayerGrade,pvpPlayerName);

	}

	public void pvpBindWX(String pvplWx, String softWX,String softWXKey) {
		SdkFacade.getInstance().pvpBindWX(pvplWx, softWX,softWXKey);

	}

	public void requestPvpInfoCallUnity(int index, String gradeInfo,String pvpRemain) {

		// Reached from event() with code 15. index comes first, then gradeInfo and pvpRemain, each
		// joined by a separator.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 193),
				index + AltStringDecoder.decode(new byte[]{}, 113) + gradeInfo + StringDecoder.decode(new byte[]{}, 104) + pvpRemain);

	}

	public void pvpGameStart(String pvpGuideIndex) {
		SdkFacade.getInstance().pvpGameStart(pvpGuideIndex);
	}

	public void pvpAdReport(int requestAd) {
		SdkFacade.getInstance().pvpAdReport(requestAd);
	}

	public void pvpTicketReport(int length, int type) {
		SdkFacade.getInstance().pvpTicketReport(length, type);
	}

	public void pvpWithDraw(String fromGrade) {
		SdkFacade.getInstance().pvpWithDraw(fromGrade);
	}

	public void pvpWithDrawList(int page,int pageSize ) {
		SdkFacade.getInstance().pvpWithDrawList(page,pageSize);
	}

	public void pvpReceiveAward(String pvpAwardId) {
		SdkFacade.getInstance().pvpReceiveAward(pvpAwardId);
	}

	public void initGameConfig(int style) {
		SdkFacade.getInstance().initGameConfig(style);

	}

	public void TJBonus(final double price, final int amount) {

		// Forwards to SdkFacade.bonus; the four-argument TJBonus later in the class goes to the
		// other bonus overload.
		SdkFacade.getInstance().bonus(price, amount);

	}

	public void TJBuy(final String itemName, final int item, final double price) {

		SdkFacade.getInstance().buy(itemName, item, price);

	}

	public void TJUse(final String itemName, final int item, final double price) {

		SdkFacade.getInstance().use(itemName, item, price);

	}

	public void openWxCustomer(String accout, String key) {

		// The callback reads two string fields from the result JSON, with both defaulting to
		// empty. On a JSON error, a value read before the failure is kept. The pair is then posted
		// as EventMessage code 22, which event() sends to openWxCustomerResultCallUnity on the
		// main thread.
		SdkFacade.getInstance().openWxCustomer(accout, key, new SdkFacade.ResultCallback() {
			@Override
			public void onResult(boolean success, String result) {
				String accout = "";
				String key = "";
				try {
					JSONObject jsonInfo = new JSONObject(result);
					accout = jsonInfo.getString(StringDecoder.decode(new byte[]{}, 63));
					key = jsonInfo.getString(StringDecoder.decode(new byte[]{}, 154));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventBus.getDefault().post(new EventMessage(22, accout, key));
			}
		});

	}

	public void openWxCustomerResultCallUnity(String accout, String key) {

		// The payload is accout, a separator and key. With two empty strings it reduces to the
		// separator alone.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(accout);
		stringBuilder.append(StringDecoder.decode(new byte[]{}, 21));
		stringBuilder.append(key);
		AppLog.logDebug(AltStringDecoder.decode(new byte[]{}, 134), AltStringDecoder.decode(new byte[]{}, 91) + stringBuilder.toString());
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 229), AltStringDecoder.decode(new byte[]{}, 108), stringBuilder.toString());
	}


	public boolean isBillingPointExist(String appPointId) {

		return SdkFacade.getInstance().isBillingPointExist(appPointId);
	}

	public void onPageStart(final String pageName) {

		// Page start and end are posted, so an onPageStart and onPageEnd pair from one caller
		// thread runs in call order.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().onPageStart(pageName);
            }
        });

		
	}

	public void onPageEnd(final String pageName) {

		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().onPageEnd(pageName);
            }
        });

		
	}

	public void reportUserData(String obj) {
		SdkFacade.getInstance().reportUserData(obj);
	}

	public void coolSplashCallUnity(String type, String adChannel) {
		// Reached from event() with code 25; logs the pair and sends type and adChannel joined by
		// a separator.
		AppLog.logDebugMessage(TAG, AltStringDecoder.decode(new byte[]{}, 216) + type + StringDecoder.decode(new byte[]{}, 49) + adChannel);
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 154),
				type + AltStringDecoder.decode(new byte[]{}, 251) + adChannel);

	}

	public void gameSystemQuery(String taURL) {

		// Query variant: event code 1002, with taURL as the second argument and every other field
		// blank or zero.
		SdkFacade.getInstance().gameSystemLogin(1002, taURL, "", "", "", 0, 0, 0, 0,
				"", "", "", "");
	}

	public void gameSystemLogin(String orderId, String price, String productCount, int feeCode,
			int userLev, int userGender, int userAge, String userCustom, String periodTime,
			String fitTime, String taURL) {
		// Login variant: event code 1001, an empty second argument, and taURL passed last, after
		// the order and user fields.
		SdkFacade.getInstance().gameSystemLogin(1001, "", orderId, price, productCount,
				feeCode, userLev, userGender, userAge, userCustom, periodTime, fitTime, taURL);
	}

	public void gameSystemReport(String orderId, int eventFeeCode, int eventCount, int eventpoint,
			String eventInfo, String periodTime, String fitTime) {
		// Report variant: event code 2001, with the order id and event fields passed in the order
		// given.
		SdkFacade.getInstance().gameSystemReport(2001, orderId, eventFeeCode,
				eventCount, eventpoint, eventInfo, periodTime, fitTime);
	}

	public void getHbGroupMsg(int prjId, String lsn ) {
		SdkFacade.getInstance().getHbGroupMsg(prjId,lsn );

	}

	public void requestHbGroupInfoCallUnity(int  errorCode, String lsn,String group) {
		// Reached from event() with code 12; errorCode, lsn and group are joined with separators.
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 49),
				errorCode + AltStringDecoder.decode(new byte[]{}, 157) + lsn + StringDecoder.decode(new byte[]{}, 157) + group );
	}

	public void requestNetCashInfoCallUnity(int  errorCode, String phone,String realName) {
		// Reached from event() with code 7; errorCode, phone and realName are joined with
		// separators.
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 183),
				errorCode + StringDecoder.decode(new byte[]{}, 244) + phone + AltStringDecoder.decode(new byte[]{}, 4) + realName );
	}

	public void requestInviteInfoCallUnity(int  errorCode, String openID,String center) {
		// Reached from event() with code 8; errorCode, openID and center are joined with
		// separators.
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 71),
				errorCode + StringDecoder.decode(new byte[]{}, 86) + openID + StringDecoder.decode(new byte[]{}, 253) + center );
	}

	public void requestCashInfoCallUnity(int  result, int cashState,String cashType) {
		// Reached from event() with code 5. cashType goes first in the payload even though it is
		// the last parameter, followed by result and cashState.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 212),
				cashType + AltStringDecoder.decode(new byte[]{}, 85) + result + StringDecoder.decode(new byte[]{}, 123) + cashState );
	}
	public void requestIntegralDataCallUnity(String medalID, String medalName) {
		// Reached from event() with code 6; medalID and medalName are joined with a separator.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 54),
				medalID + StringDecoder.decode(new byte[]{}, 200) + medalName );
	}

	public void requestGameParamCallUnity(String gameParam, int errorCode) {
		// Reached from event() with code 4. The payload is just the error code as text; for
		// example, 3 becomes "3".
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 146), "" + errorCode);

	}
	public void  requestGetSceneNameCallUnity() {
		// Reached from event() with code 9. The payload is empty, so only the target object and
		// method name carry meaning.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 249), AltStringDecoder.decode(new byte[]{}, 180), "" );
	}
	public void  requestGetNodeInfoCallUnity() {
		AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 116), AltStringDecoder.decode(new byte[]{}, 123));
		// Reached from event() with code 18; logs and sends an empty payload the same way.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 12), AltStringDecoder.decode(new byte[]{}, 214), "");
	}
	public void requestCDKeyCallUnity(String cdkeyCounpon, String cdKeyItem, String cdKeyAward) {
		// Reached from event() with code 14; the three CD-key values are joined with separators.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 186),
				cdkeyCounpon + StringDecoder.decode(new byte[]{}, 195) + cdKeyItem + StringDecoder.decode(new byte[]{}, 181) + cdKeyAward);
	}


	public void requestApkUpdateCallUnity(String appName) {
		// Reached from event() with code 17; appName is sent as is.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 68), appName);

	}

	public void requestPushInfoCallUnity(boolean isAuth) {

		// Reached from event() with code 3. Unity receives one of two fixed strings chosen by
		// isAuth; nothing else is added.
		String result = isAuth ? StringDecoder.decode(new byte[]{}, 223)
				: StringDecoder.decode(new byte[]{}, 251);
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 174), AltStringDecoder.decode(new byte[]{}, 52), result);
	}

	public void cashMoney(final int popType, final String accountid, final String token,
			final float cashMoney, int cashType) {
		// Forwards on the caller's thread, with cashMoney kept as a float.
		SdkFacade.getInstance().cashMoney(popType, accountid, token, cashMoney, cashType);
	}

	public void getIntegralData() {
		SdkFacade.getInstance().getIntegralData();
	}

	public void getDhmInfo(String user) {
		SdkFacade.getInstance().getDhmInfo(user);
	}

	public void getLostOrderData() {
		SdkFacade.getInstance().getLostOrderData();
	}

	public void getLostOrderDataV3() {
		SdkFacade.getInstance().getLostOrderDataV3();
	}

	public void getWeChatInfo(final int uid) {
		// uid reaches the facade as an int; any result comes back asynchronously.
		SdkFacade.getInstance().getWeChatInfo(uid);

	}

	public boolean redeemEnable() {
		return SdkFacade.getInstance().redeemEnable();
	}

	public void getChatList() {
		SdkFacade.getInstance().getChatList();
	}

	public boolean openNotificationSettings() {
		// Returns the facade's boolean directly.
		return SdkFacade.getInstance().openNotificationSettings();
	}

	public void requestPermissions(String jsonParam) {
		// jsonParam is passed as raw text; the system result comes back through
		// onRequestPermissionsResult.
		SdkFacade.getInstance().requestPermissions(jsonParam);
	}

	public void startLevel(final String levelName) {
		// Level start, finish and fail are posted, so a finishLevel or failLevel posted after
		// startLevel from the same thread runs after it.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().startLevel(levelName);
            }
        });

		
	}

	public void finishLevel(final String levelName, final String score) {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().finishLevel(levelName,score);
            }
        });

		
	}

	public void failLevel(final String levelName, final String score) {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().failLevel(levelName,score);
            }
        });

		
	}

	public void openUrl(final String webUrl) {
		// openUrl and openInnerUrl are both posted to the main thread and differ only in the
		// facade method they call.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openUrl(webUrl);
            }
        });

		
	}

	public void openInnerUrl(final String webUrl) {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openInnerUrl(webUrl);
            }
        });

		
	}
	public void openDialogWeb( final String webUrl, final String js) {
		// The URL and the js string are captured together and passed as a pair.
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openDialogWeb( webUrl, js);
			}
		});

	}

	public void openActivityWeb(final String webUrl, final String js) {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openActivityWeb(webUrl,js);
            }
        });

		
	}

	public void openMarket(final String marketUrl) {
		// Posted to the main thread; openMarketPlus also passes a name.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openMarket(marketUrl);
            }
        });

		
	}

	public void openMarketPlus(final String marketUrl, final String name) {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openMarketPlus(marketUrl,name);
            }
        });

		
	}

	public void downloadApp(final String downLoadInfo) {
		// Runs on the caller's thread, unlike the market calls above.
		SdkFacade.getInstance().downloadApp(downLoadInfo);
	}

	public void replenishmentPayOrder() {
		SdkFacade.getInstance().replenishmentPayOrder();
	}

	public void openPrivacyPolicy() {
		// The four agreement and policy pages are all posted to the main thread.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openPrivacyPolicy();
            }
        });

		
	}

	public void openUserAgreement() {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openUserAgreement();
            }
        });

		
	}

	public void openUserAgreementByWeb() {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openUserAgreementByWeb();
            }
        });

		
	}

	public void openUserAgreementNoCompany() {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().openUserAgreementNoCompany();
            }
        });

		
	}

	public void setTrackArtifact(String packagename) {

		SdkFacade.getInstance().setTrackArtifact(packagename);
	}

	public void setTjParameter(String gameUserId) {
		SdkFacade.getInstance().setTjParameter(gameUserId);
	}

	public boolean isAdTypeExist(String appPointId) {
		return SdkFacade.getInstance().isAdTypeExist(appPointId);
	}

	public void getCashConfig() {
		SdkFacade.getInstance().getCashConfig();
	}

	public String getDefaultFeeInfo() {
		return SdkFacade.getInstance().getDefaultFeeInfo();
	}

	public String getFeeInfoByType(int payType) {
		return SdkFacade.getInstance().getFeeInfoByType(payType);
	}

	public String getFeeItemByTypeAndId(int payType, int payID) {
		return SdkFacade.getInstance().getFeeItemByTypeAndId(payType, payID);
	}

	public String getDefaultFeeItem(int payType) {
		return SdkFacade.getInstance().getDefaultFeeItem(payType);
	}

	public void orderPay(int payID) {
		// Each orderPay overload posts its call, so the payment flow starts on the main thread
		// whatever the caller's thread is.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().orderPay(payID);
            }
        });

		
	}

	public void orderPay(HashMap<String, String> hashMap) {
		// The Runnable captures the caller's map, not a copy, so changes made to it before the
		// post runs are visible to the SDK.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().orderPay(hashMap);
            }
        });

		
	}

	public void orderPayWithType(final int payType, final int payID, final int cashtype, final String category) {
		// All four values are captured as final and forwarded unchanged.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().orderPayWithType(payType,payID,cashtype,category);
            }
        });

		
	}

	public void orderPay(int payID, HashMap<String, String> hashMap) {
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().orderPay(payID,hashMap);
            }
        });

		
	}

	public int getDefaultPayType() {

		// The same value TJPayCharge uses when it reports a payment.
		return SdkFacade.getInstance().getDefaultPayType();
	}

	public boolean getConsumeOrderSwitch() {

		return SdkFacade.getInstance().getConsumeOrderSwitch();
	}

	public void setConsumeOrderSwitch(boolean issShown) {
		// Stores the switch that getConsumeOrderSwitch later reads back.
		SdkFacade.getInstance().setConsumeOrderSwitch(issShown);
	}

	public void updateOrderState(String order ) {
		// updateOrderState and updateOrderStateV3 forward the same order string to separate facade
		// methods.
		SdkFacade.getInstance().updateOrderState(order );
	}

	public void updateOrderStateV3(String order ) {
		SdkFacade.getInstance().updateOrderStateV3(order );
	}

	public void getProdouctData() {
		SdkFacade.getInstance().getProdouctData();
	}

	public void getProdouctDataV3() {
		SdkFacade.getInstance().getProdouctDataV3();
	}




	public void getOrderDataV3(String order ) {
		SdkFacade.getInstance().getOrderDataV3(order );
	}
	public void getOrderData(String order ) {
		SdkFacade.getInstance().getOrderData(order );
	}


	public void updateADCfg() {
		SdkFacade.getInstance().updateADCfg();
	}
	public void wordFilterUpdate ( ) {
		SdkFacade.getInstance().wordFilterUpdate();
	}

	public String wordFilter(String wordStr ) {
		// Returns the facade's filtered text synchronously; wordFilterUpdate is a separate call.
		return SdkFacade.getInstance().wordFilter(wordStr );
	}

	public void xyxAdClickExposure(boolean isClick,String cat) {
		SdkFacade.getInstance().xyxAdClickExposure(isClick,cat);
	}

	public void closeMSGAD (String id ) {
		SdkFacade.getInstance().closeMSGAD(id);
	}

	public void showMsgAD(String id, String callBack){
		// The callback string travels with the id; closeMSGAD uses only the id.
		SdkFacade.getInstance().showMsgAD(id,callBack);
	}

	public int getButtonType(int shareType){
		return SdkFacade.getInstance().getButtonType(shareType);
	}

	public void notifyNotification(final int notifyID, final String content, final long timer, final int type, final HashMap<String,String> parames) {
		// Posted with all five values captured, including the caller's map reference.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().notifyNotification(notifyID,content,timer,type,parames);
            }
        });


	}

	public void shockPhone(){
		SdkFacade.getInstance().shockPhone();
	}

	public void shockPhoneTime(long timer){
		// The duration is passed unchanged as a long.
		SdkFacade.getInstance().shockPhoneTime(timer);
	}

	public void useCDKey(String cdKey){
		SdkFacade.getInstance().useCDKey(cdKey);
	}


	public void netCashGetUserInfo(String userId, String cashId){

		SdkFacade.getInstance().netCashGetUserInfo(userId,cashId);

	}

	public boolean getAuditSwitch(){
		return SdkFacade.getInstance().getAuditSwitch();
	}

	public void netCashCustomWithDraw(String cashId,float cashMoney){

		SdkFacade.getInstance().netCashCustomWithDraw(cashId,cashMoney);
	}

	public void netCashWXLogin(String currency, String accountId, String passWord, String weChatId){
		SdkFacade.getInstance().netCashWXLogin(currency,accountId,passWord,weChatId);
	};

	public void netCashBindAL(String currency){
		SdkFacade.getInstance().netCashBindAL(currency);
	}

	public void netCashBindWX(String currency, String openID, String wx_head_icon, String wx_nickname){
		SdkFacade.getInstance().netCashBindWX(currency, openID,wx_head_icon,wx_nickname);
	}

	public void netCashEnterWallet(){
		SdkFacade.getInstance().netCashEnterWallet();
	}

	public void netCashAwardCoins(int awordPalce){
		SdkFacade.getInstance().netCashAwardCoins(awordPalce);
	}

	public void netCashGetPigglyInfo(){
		SdkFacade.getInstance().netCashGetPigglyInfo();
	}

	public void netCashGetPiggly(){
		SdkFacade.getInstance().netCashGetPiggly();
	}

	public void netCashGetCoins(){
		SdkFacade.getInstance().netCashGetCoins();
	}

	public void netCashLogin(){
		SdkFacade.getInstance().netCashLogin();
	}

	public void netCashGetWithDrawConfig(){
		SdkFacade.getInstance().netCashGetWithDrawConfig();
	}


	public void netCashGetRecordRequire(String withdraw_id){
		SdkFacade.getInstance().netCashGetRecordRequire(withdraw_id);
	}


	public void netCashWithdraw(int cashCoin, float multiple) {
		// This overload supplies a fixed first argument from StringDecoder; the overload that
		// takes weChatId passes the caller's value instead.
		SdkFacade.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 60), cashCoin, multiple);
	}

	public void netCashLimitWithdraw(int cashCoin, float multiple) {
		// Same pattern: a fixed first argument, unlike the weChatId overload further down.
		SdkFacade.getInstance().netCashLimitWithdraw(StringDecoder.decode(new byte[]{}, 65), cashCoin, multiple);
	}

	public void netCashQuickAward(int awordType, String  accountId, int awordParam){
		SdkFacade.getInstance().netCashQuickAward(awordType, accountId,awordParam);
	}

	public void netCashGetNewWithDraw(String cashCoin, String redIDName, float multiple){
		SdkFacade.getInstance().netCashGetNewWithDraw( cashCoin,redIDName,multiple);
	}

	public void netCashWithDrawCoins(String gameName, int gameID, float multiple){
		SdkFacade.getInstance().netCashWithDrawCoins( gameName, gameID,multiple);
	}

	public void netCashGetRequireWithDraw(String cashCoin, String weChatID, float multiple){
		SdkFacade.getInstance().netCashGetRequireWithDraw(cashCoin, weChatID,multiple);
	}

	public void closeAccount(){

		// Posted to the main thread like the other UI-bound account calls.
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SdkFacade.getInstance().closeAccount();
            }
        });

	}

	public void exposure(String exposure,String value){

		SdkFacade.getInstance().exposure(exposure, value);

	}

	public void setPayWxFirst(){

		SdkFacade.getInstance().setPayWxFirst();
	}

	public void setPayZfbFirst(){

		SdkFacade.getInstance().setPayZfbFirst();
	}

	public int openZfbDp(){

		// Reads an assets file through getAssetsFileData and passes its contents to openDeepLink,
		// returning that call's int result.
		return  SdkFacade.getInstance().openDeepLink( getAssetsFileData(AltStringDecoder.decode(new byte[]{}, 225)) );
	}

	public int openDeepLink(String assetsFileData){

		return  SdkFacade.getInstance().openDeepLink(assetsFileData);
	}

	public void getBlackConfig(String unityAC){
		SdkFacade.getInstance().getBlackConfig(unityAC);

	}

	public int getNetState(){
		return SdkFacade.getInstance().getNetState();
	}

	public void getVerForNet(){
		SdkFacade.getInstance().getVerForNet();
	}

	public void reportIntegral(String reportData) {
		SdkFacade.getInstance().reportIntegral(reportData);
	}

	public int getChargeStatus(){
		return SdkFacade.getInstance().getChargeStatus();
	}

	public void PayResultCallUnity(String isSuccess, int payType, String code, String productId) {
		// Checks isSuccess against three outcome strings in order, and a null value throws
		// NullPointerException. Only the first outcome adds the payment to payList, tradeList and
		// tradeInfoList and logs it; the other two only set tradeContext. An unmatched value keeps
		// this initial string. Every path then sends tradeContext, a separator and productId to
		// Unity.
		String tradeContext = StringDecoder.decode(new byte[]{}, 165);

		if (isSuccess.equals(StringDecoder.decode(new byte[]{}, 109))) {
			// Example for the first outcome with payType 2, code "A1" and productId "p": payList
			// gains 2, tradeList gains "p", separator and "2", tradeInfoList also appends "A1",
			// and Unity gets 2, separator, "A1", separator and "p".
			payList.add(payType);
			tradeList.add(productId + AltStringDecoder.decode(new byte[]{}, 224) + payType);
			tradeInfoList.add(productId + StringDecoder.decode(new byte[]{}, 11) + payType
					+ StringDecoder.decode(new byte[]{}, 1) + code);
			Log.e(TAG, StringDecoder.decode(new byte[]{}, 234) + productId + AltStringDecoder.decode(new byte[]{}, 102) + payType
					+ StringDecoder.decode(new byte[]{}, 63) + code);

			tradeContext = payType + StringDecoder.decode(new byte[]{}, 161) + code;

		} else if (isSuccess.equals(StringDecoder.decode(new byte[]{}, 156))) {
			tradeContext = payType + AltStringDecoder.decode(new byte[]{}, 3) + code;
		} else if (isSuccess.equals(AltStringDecoder.decode(new byte[]{}, 173))) {
			tradeContext = payType + StringDecoder.decode(new byte[]{}, 42) + code;
		}

		String postUnity = tradeContext + StringDecoder.decode(new byte[]{}, 183) + productId;

		Log.e(TAG, AltStringDecoder.decode(new byte[]{}, 240) + postUnity);
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 70), AltStringDecoder.decode(new byte[]{}, 72), postUnity);

	}

	public String getRedPacketSwitch(){
		return SdkFacade.getInstance().getRedPacketSwitch();
	}

	public void msgAdResultCall(String content) {
		Log.e(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 245) + content );
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 115), content);
	}

	public boolean isPayReady() {
		return SdkFacade.getInstance().isPayReady();
	}

	public void AdResultCall(boolean isAdType, ApiRecord record) {

		// The format string from StringDecoder receives eight arguments in this order: record id,
		// isAdType, priority, name, category, label, description and enabled.
		String parame = String.format(StringDecoder.decode(new byte[]{}, 78), record.getRecordId(),
				isAdType,
				record.getPriority(),
				record.getName(),
				record.getCategory(),
				record.getLabel(),
				record.getDescription(),
				record.isEnabled());

		// Two messages go out for each result: the formatted summary first, then the record's own
		// toString() on a separate target.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 71), AltStringDecoder.decode(new byte[]{}, 223), parame);

		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 86), AltStringDecoder.decode(new byte[]{}, 60), record.toString() );

	}

	public void AdClickedCall(String sceneId ) {
		
		// Reached from adevent for event type 0; the record id is sent as the payload.
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 69), AltStringDecoder.decode(new byte[]{}, 225), sceneId);
		
	}

	@Override
	public Lifecycle getLifecycle() {
		// Used by init() when it adds SdkFacade as an observer, so SdkFacade follows the
		// delegate's lifecycle state.
		return gameLifecycle.getLifecycle();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 is evaluated. Any other code is reported to Unity with state 3 and
		// returns before super, so UnityPlayerActivity never sees it.
		switch (requestCode) {
		case 1:

			// On versions below M nothing is sent for code 1, but the method still falls through
			// to super.
			if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean isNoRequest = false;
				// One denied entry (-1, PERMISSION_DENIED) is enough to treat the whole request as
				// refused. An empty permissions array counts as all granted.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == -1) {
						isNoRequest = true;
					}
				}

				if (!isNoRequest) {
					requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
				} else {
					// Only the first permission's rationale flag decides the state. State 1 means
					// the system would no longer show a rationale; state 2 means the user simply
					// denied. State 0 is sent when nothing was denied.
					if (!shouldShowRequestPermissionRationale(permissions[0])) {
						// 已经禁止提示了
						requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
					} else {
						// 拒绝权限申请
						requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
					}
				}

			}

			break;
		default:
			requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
			return;
		}

		// Reached only for request code 1.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults,
			int state) {
		try {
			// Builds a JSON object with the request code, the state and an array holding one
			// object per permission. Each object is first assembled as text and then parsed. If
			// grantResults is shorter than permissions, or an element fails to parse, the
			// exception is caught and printed, and Unity receives nothing.
			JSONObject jsonparam = new JSONObject();
			JSONArray resultArray = new JSONArray();
			for (int i = 0; i < permissions.length; i++) {
				String jsonResult = StringDecoder.decode(new byte[]{}, 81) + permissions[i]
						+ AltStringDecoder.decode(new byte[]{}, 128) + grantResults[i]
						+ StringDecoder.decode(new byte[]{}, 146);
				resultArray.put(new JSONObject(jsonResult));
			}

			jsonparam.put(StringDecoder.decode(new byte[]{}, 195), requestCode);
			jsonparam.put(AltStringDecoder.decode(new byte[]{}, 173), state);
			jsonparam.put(AltStringDecoder.decode(new byte[]{}, 62), resultArray);
			AppLog.logDebugTagged(TAG, StringDecoder.decode(new byte[]{}, 115) + jsonparam.toString());
			UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 7), AltStringDecoder.decode(new byte[]{}, 100),
					jsonparam.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getAssetsFileData(String assetsFileName){
		// Returns the file contents as a string from the facade; openZfbDp uses this to load its
		// deep link.
		return SdkFacade.getInstance().getAssetsFileData( assetsFileName );
	}

	public void setLogFlag(boolean logFlag){
		SdkFacade.getInstance().setLogFlag( logFlag );
	}

	public long getElapsedRealtime(){
		return SdkFacade.getInstance().getElapsedRealtime( );
	}

	public void setDomainType(int type){
		SdkFacade.getInstance().setDomainType( type );
	}

	public String getAppid(){
		return SdkFacade.getInstance().getAppid( );
	}

	public String getAppKey(){
		return SdkFacade.getInstance().getAppKey( );
	}

	public void getUserInfo(final int uid){
		// The result is posted as EventMessage code 1 with success and result. event() routes it
		// to getUserInfoResultCallUnity on the main thread.
		SdkFacade.getInstance().getUserInfo( uid , new SdkFacade.ResultCallback() {
			@Override
			public void onResult(boolean success, String result) {
				EventBus.getDefault().post(new EventMessage(1, success, result));
			}
		});

	}

	public void getUserInfoResultCallUnity(boolean success, String result){
		// A suffix chosen by success is appended to the raw result. For example, a failed call
		// with result "" sends just the failure suffix.
		if( success){
			result += StringDecoder.decode(new byte[]{}, 75) ;
		}else{
			result += StringDecoder.decode(new byte[]{}, 238) ;
		}
		AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 2), AltStringDecoder.decode(new byte[]{}, 26) + result);
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 156), AltStringDecoder.decode(new byte[]{}, 146), result);
	}

	public String getTasksActvitys(){
		return SdkFacade.getInstance().getTasksActvitys( );
	}

	public void openActivityPage(){
		MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				SdkFacade.getInstance().openActivityPage();
            }
        });

	}

	public boolean grantedPermission(String permission){
		return SdkFacade.getInstance().grantedPermission( permission );
	}


	public void reportAbTestAction(String userABTestInfo){
		SdkFacade.getInstance().reportAbTestAction( userABTestInfo );
	}

	public void getMailConfig( String unity_ac){
		SdkFacade.getInstance().getMailConfig( unity_ac );
	}

	public void setHideAdFlag( int hidefag){
		SdkFacade.getInstance().setHideAdFlag( hidefag );
	}

	public int getHideAdFlag(  ){
		return SdkFacade.getInstance().getHideAdFlag( );
	}

	public void gameHolidays(  ){
		SdkFacade.getInstance().gameHolidays( );
	}

	public int getGiftCtrlFlagUse( int giftId ){
		// Returns the facade's int flag for the gift id unchanged.
		return SdkFacade.getInstance().getGiftCtrlFlagUse( giftId );
	}

	public void getReportUserData(  ){
		SdkFacade.getInstance().getReportUserData( );
	}

	public boolean isAdReady(String openAdType){
		return SdkFacade.getInstance().isAdReady( openAdType );
	}

	public void netCashLimitWithdraw(String weChatId, int cashCoin, float multiple ){
		// Unlike the two-argument netCashLimitWithdraw, this overload passes the caller's
		// weChatId.
		SdkFacade.getInstance().netCashLimitWithdraw( weChatId,cashCoin,multiple );
	}

	public void netCashWithdraw(String weChatId, int cashCoin, float multiple ) {
		SdkFacade.getInstance().netCashWithdraw(weChatId, cashCoin, multiple);
	}

	public void netCashGetRequireWithDraw(String fromGrade,String weChatId,int multiple ){
		// Overloads the float version; here the multiple is an int.
		SdkFacade.getInstance().netCashGetRequireWithDraw( fromGrade,weChatId,multiple );
	}

	public void reportUserGameInfo(String gameName, String gameType, int EnterTime, String GameMoney,
								   String roleId, String roleGrade, int ActivityId, int ChannelId, String roleName ){
		SdkFacade.getInstance().reportUserGameInfo( gameName, gameType, EnterTime, GameMoney,
				roleId, roleGrade, ActivityId, ChannelId, roleName );
	}

	public String getSignature( ){
		return SdkFacade.getInstance().getSignature() ;
	}

	public boolean getKeyEnable( ){
		return SdkFacade.getInstance().getKeyEnable() ;
	}

	public void TJCustomEvent(String eventName, HashMap<String,String> parames){
		// The map goes straight through; TJEventValue(String, String, int) builds one from JSON
		// instead.
		SdkFacade.getInstance().TJCustomEvent( eventName, parames );
	}

	public void kafkaReport( int kafkaEventId, String activityId ){
		SdkFacade.getInstance().kafkaReport( kafkaEventId, activityId );
	}

	public int getVideoLimitOpenNum(  ){
		return SdkFacade.getInstance().getVideoLimitOpenNum() ;
	}

	public String getDnid(  ){
		return SdkFacade.getInstance().getDnid() ;
	}

	public String nativeGetConfigString(  ){
		return SdkFacade.getInstance().nativeGetConfigString() ;
	}

	public String getUuid(  ){
		return SdkFacade.getInstance().getUuid() ;
	}

	public String getWifiSSID(  ){
		return SdkFacade.getInstance().getWifiSSID() ;
	}

	public String getCustomSwitch(String funcId){
		return SdkFacade.getInstance().getCustomSwitch(funcId) ;
	}

	public int getMarketType(){
		return SdkFacade.getInstance().getMarketType() ;
	}

	/**
	 *	Androidid
	 */
	public String getAndroidId(){
		return SdkFacade.getInstance().getAndroidId() ;
	}

	/** 获取电池电量 **/
	public int getCurBatteryLev(){
		return SdkFacade.getInstance().getCurBatteryLev() ;
	}


	/**
	 * oaid
	 */
	public String getOaid(){
		return SdkFacade.getInstance().getOaid() ;
	}

	/**
	 * lsn
	 */
	public String getLsn(){
		return SdkFacade.getInstance().getLsn() ;
	}

	/**
	 * prjid
	 */
	public String getPrjid(){
		return SdkFacade.getInstance().getPrjid() ;
	}

	public String getCity(){
		return SdkFacade.getInstance().getCity() ;
	}

	public String getAppName(){
		return SdkFacade.getInstance().getAppName() ;
	}

	public String getBuyChannel(){
		return SdkFacade.getInstance().getBuyChannel() ;
	}

	public String getBuyUserId(){
		return SdkFacade.getInstance().getBuyUserId() ;
	}

	public String getIp(){
		return SdkFacade.getInstance().getIp() ;
	}

	public String getImei(){
		return SdkFacade.getInstance().getImei() ;
	}

	public String getImsi(){
		return SdkFacade.getInstance().getImsi() ;
	}

	public void showPayFailDialog() {
		SdkFacade.getInstance().showPayFailDialog();
	}

	public void gameSystemBind(String orderId,String productId, String channel_adver,String lsn,String unity_ac,int priority){
		SdkFacade.getInstance().gameSystemBind( orderId, productId, channel_adver, lsn, unity_ac, priority );
	}

	public void gameSystemLogin(String productType, String childType, String productName, int productCount,int productPoint,int userLevel ,int orderTime,
								HashMap<String,String> parames, String channel_adver,String lsn,  String s2s){
		SdkFacade.getInstance().gameSystemLogin(1001, "", productType, childType, productName, productCount, productPoint, userLevel, orderTime,
				parames, channel_adver, lsn, s2s);
	}

	public void TJEventValue(String eventName, String parames, int value){
		// Turns the JSON text into a flat string map, skipping empty keys, and then sends either a
		// custom event (value -1) or a valued event. Example: "{\"a\":\"1\"}" with 5 calls
		// TJEventValue(name, {a=1}, 5). Null or empty parames sends nothing at all, and parse
		// errors are printed and swallowed.
		try {
			if (!TextUtils.isEmpty(parames)) {
				HashMap<String,String> parameMap = new HashMap<String,String>();
				JSONObject jsonObject = new JSONObject(parames);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					String paramValue = jsonObject.getString(key);
					if (!TextUtils.isEmpty(key)) {
						parameMap.put(key,paramValue);
					}
				}

				// -1 表示不带数值的自定义事件
				if (value == -1) {
					SdkFacade.getInstance().TJCustomEvent( eventName, parameMap );
				} else {
					SdkFacade.getInstance().TJEventValue( eventName, parameMap, value );
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void setNodeInfo(String NodeInfo){
		SdkFacade.getInstance().setNodeInfo( NodeInfo );
	}

	public String getVerName(){
		return SdkFacade.getInstance().getVerName( );
	}

	public void setAuthForceClose(boolean authForceType){
		SdkFacade.getInstance().setAuthForceClose( authForceType );
	}

	public String getOpenGLVersion(){
		return SdkFacade.getInstance().getOpenGLVersion( );
	}

	public void setGameSystemUrl(String baseUrl){
		SdkFacade.getInstance().setGameSystemUrl( baseUrl );
	}

	public int getIsHarmonyOs( ){
		return SdkFacade.getInstance().getIsHarmonyOs() ;
	}

	public void showYXDebugDialog(  ){
		// Relies on init() having passed this activity to the invoker.
		ActivityMethodInvoker.getInstance().showDebugDialog();
	}

	public void ClearPayList(int key){
		// Removes only the first entry equal to key. The Integer is unboxed for the comparison,
		// and remove(int) removes by index. Example: [3, 5, 3] with key 3 becomes [5, 3]; a
		// missing key leaves the list unchanged.
		for( int i=0 ; i< payList.size() ; i++){
			if( payList.get(i) == key){
				payList.remove(i);
				break;
			}
		}
	}

	public void ClearTradeIdList(String key){
		// Uses a substring match, so key "p1" also matches an entry that starts with "p10". Only
		// the first match is removed.
		for( int i=0 ; i< tradeList.size() ; i++){
			if( tradeList.get(i).contains( key )){
				tradeList.remove(i);
				break;
			}
		}
	}


	public void ClearTradeInfoList(String key){
		// Same first-match, substring rule as ClearTradeIdList, applied to the entries that
		// include the result code.
		for( int i=0 ; i< tradeInfoList.size() ; i++){
			if( tradeInfoList.get(i).contains( key )){
				tradeInfoList.remove(i);
				break;
			}
		}
	}

	public String[] GetLostTradeIdList(){

		// Copies the current entries into a new array and logs each one. Later changes to
		// tradeList do not affect the returned array, and an empty list gives a zero-length array.
		String[] dataList = new String[tradeList.size()];
		for(int i=0 ; i < tradeList.size() ; i++ ){
			Log.e( TAG, AltStringDecoder.decode(new byte[]{}, 77) +  tradeList.get(i)   );
			dataList[i] =  tradeList.get(i) ;
		}

		return dataList;
	}

	public String[] GetLostTradeInfoList(){

		// Snapshot copy without logging; an empty list gives an empty array.
		String[] dataList = new String[tradeInfoList.size()];
		for(int i=0 ; i < tradeInfoList.size() ; i++ ){
			dataList[i] =  tradeInfoList.get(i) ;
		}
		return dataList;
	}

	public int[] GetPayList(){

		// Unboxes each Integer into a new int array in list order.
		int[] dataList = new int[payList.size()];
		for(int i=0 ; i < payList.size() ; i++ ){
			dataList[i] =  payList.get(i) ;
		}
		return dataList;
	}

	public void onAdStart( boolean showResult, String cbData ){

		// Reached from event() with code 20. The payload is "true" or "false", a separator, then
		// cbData; a null cbData appears as "null".
		String cbDataresult =  Boolean.toString(showResult) + AltStringDecoder.decode(new byte[]{}, 95) + cbData ;
		Log.e(StringDecoder.decode(new byte[]{}, 11) , StringDecoder.decode(new byte[]{}, 136) + cbDataresult );
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 158), AltStringDecoder.decode(new byte[]{}, 183), cbDataresult);

	}

	public void inviteVisit() {
		SdkFacade.getInstance().inviteVisit();
	}

	public void inviteLogin() {
		SdkFacade.getInstance().inviteLogin();
	}

	public void inviteShare() {
		SdkFacade.getInstance().inviteShare();
	}

	public void inviteADReport(final int multiple) {
		SdkFacade.getInstance().inviteADReport(multiple);
	}

	public void inviteGetRankInfo(  ) {
		SdkFacade.getInstance().inviteGetRankInfo();
	}

	public void inviteBindWX( String unionId,String wx_head_icon,String wx_nickname,String wxKey) {
		SdkFacade.getInstance().inviteBindWX( unionId, wx_head_icon, wx_nickname, wxKey );
	}

	/** 提现 */
	public void inviteWithDraw(int unionId,float cashCoin ) {
		SdkFacade.getInstance().inviteWithDraw( unionId, cashCoin );
	}

	public void invitePassReport(int unionId) {
		SdkFacade.getInstance().invitePassReport( unionId );
	}


	public void getInviteInfo(){
		SdkFacade.getInstance().getInviteInfo();
	}

	public void getInviteDrawList( int cPage, int cSize ){
		SdkFacade.getInstance().getInviteDrawList( cPage, cSize );
	}

	public void getInviteDevoteList( int cPage, int cSize){
		SdkFacade.getInstance().getInviteDevoteList( cPage, cSize );
	}

	public void openQuestionnaire(String jsonParam) {
		SdkFacade.getInstance().openQuestionnaire(jsonParam);
	}

	public void questionnaireUnity(boolean isShow) {

		// Reached from event() with code 27; Unity receives "true" or "false".
		AppLog.logDebugMessage(TAG, AltStringDecoder.decode(new byte[]{}, 92) + isShow);

		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 155), AltStringDecoder.decode(new byte[]{}, 58),  "" + isShow );
	}

	/**
	 * Taps counted within the current two-second window of the hidden gesture in test().
	 */
	private int clickTime;
	/**
	 * Wall-clock start of that window in milliseconds. A value of 0 makes the first tap always
	 * open a new window.
	 */
	private long clickStartTime;

	/**
	 * Adds a transparent view at the top-right corner that counts taps. Five taps within 2000 ms
	 * of the first one load a class named in ConfigSource and invoke one of its methods
	 * reflectively, passing this activity.
	 */
	public void test() {

		// 运营测试唤起调试面板：2 秒内连续点击 5 次
		FrameLayout start = new FrameLayout(this);
		int color = getResources().getColor(android.R.color.transparent);
		start.setBackgroundColor(color);

		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				long clickTimeNow = System.currentTimeMillis();
				// Example: taps at 0, 400, 800, 1200 and 1600 ms count 1 to 5 and fire. A tap at
				// 2100 ms instead starts a new window with the count at 1, because the window is
				// measured from its first tap, not the last.
				if (clickTimeNow - clickStartTime < 2000L) {
					clickTime++;
					if (clickTime >= 5) {
						// Resetting both fields means a sixth quick tap starts a new count instead
						// of firing again at once.
						clickTime =0;
						clickStartTime = 0;

						AppLog.logDebugTagged( TAG , AltStringDecoder.decode(new byte[]{}, 111) );

						// A null or unknown class name throws inside the try and is only logged.
						String className = ConfigSource.getInstance().getValue(StringDecoder.decode(new byte[]{}, 129));
						AppLog.logDebugTagged( TAG , AltStringDecoder.decode(new byte[]{}, 178) + className );

						try {
							Class<?> targetClass = Class.forName(className);
							// newInstance needs an accessible no-argument constructor; otherwise
							// the exception is logged and nothing runs.
							Object targetObject = targetClass.newInstance();
							Class<?>[] argsClass = new Class[1];
							argsClass[0] = Activity.class;
							Object[] argsObject = new Object[1];
							argsObject[0] = GameActivity.this;


							// The method name comes from config with a StringDecoder default. If
							// that is still empty, a second fixed name is used. getMethod then
							// needs a public method taking exactly one Activity parameter.
							String funName = ConfigSource.getInstance().getValueOrDefault(StringDecoder.decode(new byte[]{}, 10),
									StringDecoder.decode(new byte[]{}, 233));

							Method targetMethod = targetClass.getMethod(TextUtils.isEmpty(funName)
									? AltStringDecoder.decode(new byte[]{}, 242) : funName, argsClass);

							targetMethod.invoke(targetObject, argsObject);
						} catch (Exception e) {
							AppLog.logDebugTagged( TAG , StringDecoder.decode(new byte[]{}, 186) + e.toString() );
						}

					}


				}else{
					// A tap outside the window starts a new window and counts as its first tap.
					clickTime = 1;
					clickStartTime = clickTimeNow;
				}


				AppLog.logDebugTagged( TAG , StringDecoder.decode(new byte[]{}, 84) + clickTime );


			}
		});
		// The first LayoutParams argument is the width and the second the height, so the area is
		// 10dp wide and 60dp tall, despite the variable names.
		int top = DensityUtil.dp2px(this, 10.0f);
		int with = DensityUtil.dp2px(this, 60.0f);

		FrameLayout.LayoutParams startLayout = new FrameLayout.LayoutParams(top, with);
		startLayout.gravity = Gravity.RIGHT | Gravity.TOP;

		addContentView(start, startLayout);
	}

	/**
	 * Returns the facade's string for the controller info passed in.
	 */
	public String consumePayOrder(String controllerInfo){  return SdkFacade.getInstance().consumePayOrder( controllerInfo ) ;  };

	public boolean CDKeyIsSupport() {
		return SdkFacade.getInstance().CDKeyIsSupport();
	}

	public void OpenWebGLGame(String gameInfo) {
		SdkFacade.getInstance().OpenWebGLGame(gameInfo);
	}

	public void TJChargeResult(String chargeResult) {
		SdkFacade.getInstance().TJChargeResult(chargeResult);
	}

	public void TJCustomEvent(String eventName) {
		SdkFacade.getInstance().TJCustomEvent(eventName);
	}

	public void TJEventValue(String eventName, HashMap<String, String> parames, int value) {
		SdkFacade.getInstance().TJEventValue(eventName, parames, value);
	}

	public void TJPay(double money, double coin, int source) {
		SdkFacade.getInstance().TJPay(money, coin, source);
	}

	public void TJPayAndBuy(double money, String itemName, int amount, double price, int source) {
		SdkFacade.getInstance().TJPayAndBuy(money, itemName, amount, price, source);
	}

	public void TJPayCharge(String orderId, int price, int payId) {
		// Adds the facade's default pay type between the order id and the price when reporting.
		SdkFacade.getInstance().reportPayResult(orderId, SdkFacade.getInstance().getDefaultPayType(), price, payId);
	}

	public void TJProfileSignIn(String userId, String provider) {
		SdkFacade.getInstance().profileSignIn(userId, provider);
	}

	public void TJProfileSignOff() {
		SdkFacade.getInstance().profileSignOff();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void adevent(ApiRecord record) {
		if (record != null) {
			String recordId = record.getRecordId();
			String source = record.getSource();
			int resultCode = record.getResultCode();
			AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 79),
					StringDecoder.decode(new byte[]{}, 186) + record.getEventType()
					+ StringDecoder.decode(new byte[]{}, 155) + recordId);
			if (record.getEventType() == 0) {
				AdClickedCall(recordId);
			} else if (record.getEventType() == 3 && !source.equals(AltStringDecoder.decode(new byte[]{}, 59))) {
				AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 93),
						AltStringDecoder.decode(new byte[]{}, 86) + resultCode);
				if (resultCode == 0) {
					AdResultCall(true, record);
				} else {
					AdResultCall(false, record);
				}
			}
		}
	}

	public void applicationExit() {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the main thread instead of being called inline.
				SdkFacade.getInstance().applicationExit();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(EventMessage message) {
		if (message != null) {
			Object[] args = message.getArgs();
			switch (message.getCode()) {
				case 0:
					loginResultCallUnity((Boolean) args[0]);
					break;
				case 1:
				case 2:
					getUserInfoResultCallUnity((Boolean) args[0], (String) args[1]);
					break;
				case 3:
					requestPushInfoCallUnity((Boolean) args[0]);
					break;
				case 4:
					requestGameParamCallUnity((String) args[0], (Integer) args[1]);
					break;
				case 5:
					requestCashInfoCallUnity((Integer) args[0], (Integer) args[1], (String) args[2]);
					break;
				case 6:
					requestIntegralDataCallUnity((String) args[0], (String) args[1]);
					break;
				case 7:
					requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 8:
					requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 9:
					requestGetSceneNameCallUnity();
					break;
				case 11:
					PayResultCallUnity((String) args[0], (Integer) args[1], (String) args[2], (String) args[3]);
					break;
				case 12:
					requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 13:
					requestQuestionCallUnity((String) args[0], (String) args[1]);
					break;
				case 14:
					requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
					break;
				case 15:
					requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 16:
					requestSurveyCallUnity((String) args[0], (String) args[1]);
					break;
				case 17:
					requestApkUpdateCallUnity((String) args[0]);
					break;
				case 18:
					requestGetNodeInfoCallUnity();
					break;
				case 20:
					onAdStart((Boolean) args[0], (String) args[1]);
					break;
				case 21:
					msgAdResultCall((String) args[0]);
					break;
				case 22:
					openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
					break;
				case 23:
					reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
					break;
				case 24:
					authCertifyCallUnity((String) args[0]);
					break;
				case 25:
					coolSplashCallUnity((String) args[0], (String) args[1]);
					break;
				case 26:
					unshippedCallUnity((String) args[0], (String) args[1]);
					break;
				case 27:
					questionnaireUnity((Boolean) args[0]);
					break;
				default:
					break;
			}
		}
	}

	public void gameSystemLogin(String orderId, String productType, String childType, String productName, int productCount,
			int productPoint, int userLevel, int orderTime, HashMap<String, String> parames, String channel_adver,
			String lsn, String s2s) {
		// Overload whose caller supplies orderId, still with event code 1001.
		SdkFacade.getInstance().gameSystemLogin(1001, orderId, productType, childType, productName, productCount,
				productPoint, userLevel, orderTime, parames, channel_adver, lsn, s2s);
	}

	public void gameSystemQuery(String orderId, String productType, String childType, String productName, int productCount,
			int productPoint, int userLevel, int orderTime, HashMap<String, String> parames, String channel_adver,
			String lsn, String s2s) {
		// Same arguments as the login overload above, but event code 1002.
		SdkFacade.getInstance().gameSystemLogin(1002, orderId, productType, childType, productName, productCount,
				productPoint, userLevel, orderTime, parames, channel_adver, lsn, s2s);
	}

	public void gameSystemRegister(String productType, String childType, String productName, int productCount,
			int productPoint, int userLevel, int orderTime, HashMap<String, String> parames, String channel_adver,
			String lsn, String s2s) {
		// Uses the same event code 1001 as login, with an empty order id in second position.
		SdkFacade.getInstance().gameSystemLogin(1001, "", productType, childType, productName, productCount,
				productPoint, userLevel, orderTime, parames, channel_adver, lsn, s2s);
	}

	public void gameSystemReport(String orderId, int eventFeeCode, int eventCount, int eventpoint,
			HashMap<String, String> parames, String periodTime, String fitTime) {
		// Report variant that passes the extra fields as a map instead of a single string.
		SdkFacade.getInstance().gameSystemReport(2001, orderId, eventFeeCode, eventCount, eventpoint, parames,
				periodTime, fitTime);
	}

	public String getAdPositionParam(String position, String key) {
		return SdkFacade.getInstance().getAdPositionParam(position, key);
	}

	public int getBannerHeight(String position) {
		return SdkFacade.getInstance().getBannerHeight(position);
	}

	public String getChannel() {
		return SdkFacade.getInstance().getChannel();
	}

	public int getMusicVolume() {
		return SdkFacade.getInstance().getMusicVolume();
	}

	public void getUserSysInfo(String userInfo) {
		SdkFacade.getInstance().getUserSysInfo(userInfo);
	}

	public String getXyxConfigString() {
		return SdkFacade.getInstance().getXyxConfigString();
	}

	public boolean isSupportSocialAgent(int agentType) {
		return SdkFacade.getInstance().isSupportSocialAgent(agentType);
	}

	public void login(int loginType) {
		// Only the success flag is posted, as EventMessage code 0, and the result text is dropped.
		// event() routes it to loginResultCallUnity.
		SdkFacade.getInstance().login(loginType, new SdkFacade.ResultCallback() {
			@Override
			public void onResult(boolean success, String result) {
				EventBus.getDefault().post(new EventMessage(0, success));
			}
		});
	}

	public void loginAndGetUserInfo(int loginType) {
		// Posts code 2 with both values; event() handles it the same way as code 1, through
		// getUserInfoResultCallUnity.
		SdkFacade.getInstance().loginAndGetUserInfo(loginType, new SdkFacade.ResultCallback() {
			@Override
			public void onResult(boolean success, String result) {
				EventBus.getDefault().post(new EventMessage(2, success, result));
			}
		});
	}

	public void loginResultCallUnity(boolean success) {
		// Unity receives one of two fixed strings chosen by success.
		String result = success ? StringDecoder.decode(new byte[]{}, 31)
				: AltStringDecoder.decode(new byte[]{}, 237);
		UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 129),
				StringDecoder.decode(new byte[]{}, 247), result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The delegate sees the result after super, so UnityPlayerActivity handles it first.
		gameLifecycle.onActivityResult(this, requestCode, resultCode, intent);
	}

	public void openActivityNotice() {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openActivityNotice();
			}
		});
	}

	public void openIntegralActivity() {
		SdkFacade.getInstance().openIntegralActivity();
	}

	public void openMiniProgram(final String programId, final String path) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openMiniProgram(programId, path);
			}
		});
	}

	public void openNewIntegralActivity(String param) {
		SdkFacade.getInstance().openNewIntegralActivity(param);
	}

	public void openNewIntegralActivityV3(String param) {
		SdkFacade.getInstance().openNewIntegralActivityV3(param);
	}

	public void pullLaunchAppList(String appList) {
		SdkFacade.getInstance().pullLaunchAppList(appList);
	}

	public void reportBalance(int balance, int type) {
		SdkFacade.getInstance().reportBalance(balance, type);
	}

	public void reportUserDataCallUnity(String key, int state, String data) {
		// Reached from event() with code 23. The payload is key, "#", a state text, "#", data.
		// State 0 selects the first text and any other value selects the second; for example, key
		// "k", state 1 and data "d" give "k#" plus the second text plus "#d".
		AppLog.logDebugMessage(TAG, data);
		String stateText = state == 0 ? StringDecoder.decode(new byte[]{}, 209)
				: AltStringDecoder.decode(new byte[]{}, 116);
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 7),
				AltStringDecoder.decode(new byte[]{}, 248), key + "#" + stateText + "#" + data);
	}

	public void share(final HashMap<String, String> shareParams) {
		// The caller's map is captured by reference and shared on the main thread.
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().share(shareParams);
			}
		});
	}

	public void TJBonus(String itemName, int amount, double price, int source) {
		SdkFacade.getInstance().bonus(itemName, amount, price, source);
	}

	public void TJCustomEvent(String eventName, String label) {
		SdkFacade.getInstance().TJCustomEvent(eventName, label);
	}

	public void TJPay(String money, String coin, int source) {
		// Double.parseDouble throws NumberFormatException on non-numeric text and
		// NullPointerException on null, before anything reaches the facade.
		SdkFacade.getInstance().TJPay(Double.parseDouble(money), Double.parseDouble(coin), source);
	}

	public void TJPayAndBuy(String money, String itemName, int amount, String price, int source) {
		// Same parsing rule for money and price; amount and source pass through unchanged.
		SdkFacade.getInstance().TJPayAndBuy(Double.parseDouble(money), itemName, amount, Double.parseDouble(price), source);
	}

	public void orderPay(final int payID, final int payType) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payID, payType);
			}
		});
	}

	public void share(String shareJson) {
		try {
			// Flattens the top level of the JSON into a string map, with getString giving the text
			// form of non-string values. The text is parsed on the caller's thread and only the
			// share is posted. On a JSON error nothing is shared.
			JSONObject jsonObject = new JSONObject(shareJson);
			Iterator<String> keys = jsonObject.keys();
			HashMap<String, String> shareParams = new HashMap<>();
			while (keys.hasNext()) {
				String key = keys.next();
				shareParams.put(key, jsonObject.getString(key));
			}
			MainThread.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					SdkFacade.getInstance().share(shareParams);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void orderPay(final int payID, final String userData) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payID, userData);
			}
		});
	}

	public void orderPay(final int payID, final int payType, final String userData) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payID, payType, userData);
			}
		});
	}

	public void orderPay(final int payID, final int payType, final int cashType, final String userData) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payID, payType, cashType, userData);
			}
		});
	}

	public void orderPay(final int payID, final int price, final String payName, final String payDesc, final int payType,
			final String userData, final String customOrderId, final String extra) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance()
						.orderPay(payID, price, payName, payDesc, payType, userData, customOrderId, extra);
			}
		});
	}

	public void orderPay(final int payID, final int price, final String payName, final String payDesc, final int payType,
			final String userData, final String customOrderId, final String extra, final String callbackUrl) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance()
						.orderPay(payID, price, payName, payDesc, payType, userData, customOrderId, extra,
						callbackUrl);
			}
		});
	}

	public void orderPay(final String payInfo) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payInfo);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(String message) {
		// The three markers are tested in order and the first match wins. Each branch splits on
		// its separator and takes element [1], so the separator must occur with text after it or
		// the split throws ArrayIndexOutOfBoundsException. Null, empty or unmatched messages are
		// ignored.
		if (!TextUtils.isEmpty(message) && message.contains(AltStringDecoder.decode(new byte[]{}, 219))) {
			String value = message.split(StringDecoder.decode(new byte[]{}, 32))[1];
			UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 70),
					AltStringDecoder.decode(new byte[]{}, 160), value);
		} else if (!TextUtils.isEmpty(message)
				&& message.contains(StringDecoder.decode(new byte[]{}, 82))) {
			String value = message.split(AltStringDecoder.decode(new byte[]{}, 234))[1];
			// The second and third branches put a fixed prefix before the extracted value; the
			// first branch sends the value alone.
			UnityPlayer.UnitySendMessage(AltStringDecoder.decode(new byte[]{}, 236),
					StringDecoder.decode(new byte[]{}, 114),
					AltStringDecoder.decode(new byte[]{}, 6) + value);
		} else if (!TextUtils.isEmpty(message)
				&& message.contains(StringDecoder.decode(new byte[]{}, 78))) {
			String value = message.split(StringDecoder.decode(new byte[]{}, 238))[1];
			UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 232),
					AltStringDecoder.decode(new byte[]{}, 233),
					StringDecoder.decode(new byte[]{}, 38) + value);
		}
	}
}
