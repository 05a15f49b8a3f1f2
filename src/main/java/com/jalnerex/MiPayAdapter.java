/*
 * Runs a Xiaomi game-center login and payment flow for orders, together with a periodic poll that
 * decides whether an image is shown in a shared container. canLoad, unless the loader is already
 * finished, reads two codes, registers the exit and activity callbacks, installs the poll
 * callback, starts a 200 ms poll and schedules showAd for 2 s later. show routes each order: if
 * the loader is not finished the order fails at once; after a successful login it goes straight to
 * startPay; otherwise login runs first. A successful login stores the uid and session, sets
 * payPending, hides the container and posts the session on a background thread. Payment results
 * return through PayCallback, and exitCallback chooses between the platform exit and a dispatcher
 * dialog that ends the process.
 */
package com.jalnerex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ads.loader.AdLoader;
import com.talmetec.AnalyticsDispatcher;
import com.qsbrdd.DeviceInfo;
import com.config.RemoteConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import helper.app.common.drawable.AssetDrawable;
import helper.app.common.state.AppState;
import task.CancelCallback;
import task.PollTask;
import sdk.core.task.SignUtils;
import task.TaskRunner;
import ad.core.holder.InstanceHolder;
import ad.core.holder.LinkInfo;
import app.config.ConfigSettings;
import sdk.core.task.order.Dispatcher;
import app.config.PayApi;
import app.cache.config.SdkBridge;
import app.cache.params.SplashConfig;
import net.jalvovia.MessageDispatcher;
import ads.mediation.util.AppLog;
import ads.mediation.util.DelayedTaskRunner;
import ad.container.AdManager2;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MiPayAdapter extends AdLoader {

	/**
	 * Decoded once when the class loads; getAppId returns it and uploadSession uses it as the URL
	 * that postRequest connects to.
	 */
	public static String appId = StringDecoder.decode(new byte[]{}, 158);
	/**
	 * Filled by canLoad; uploadSession sends merchantId as a parameter and signs with appSecret,
	 * so both stay null if canLoad returned early.
	 */
	public String merchantId = null;
	public String appSecret = null;
	/**
	 * Set only while a delayed login-failure report is pending, so several failures inside that
	 * one second produce a single report.
	 */
	public boolean loggedIn = false;
	/**
	 * Both set by the success branch of login and read by uploadSession.
	 */
	public String userId = null;
	public String sessionId = null;
	/**
	 * Becomes true after the first successful login; from then on show skips login and
	 * exitCallback uses the platform exit.
	 */
	public boolean payPending = false;
	/**
	 * Switched by the poll callback and by verifyActivity; showAd does nothing while it is false.
	 */
	public boolean enabled = true;
	/**
	 * Looked up lazily by showAd; hideAdContainer tolerates it still being null.
	 */
	public FrameLayout adContainer;
	/**
	 * One thread, used only for pollTask at a 200 ms fixed delay.
	 */
	public ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	/**
	 * stopHeartbeat can shut this executor down; startHeartbeat then replaces it with a new one.
	 */
	public ScheduledExecutorService heartbeatScheduler = Executors
			.newScheduledThreadPool(1);

	/**
	 * Gets its cancel callback from initLoginCheck, its future from canLoad, and its force-stop
	 * flag from activityListener.
	 */
	public PollTask pollTask = new PollTask();
	public TaskRunner heartbeat;

	// The decoded values are not kept.
	static {
		StringDecoder.decode(new byte[]{}, 190);
		TextDecoder.decode(new byte[]{}, 233);
	}

	public static String getAppId() {
		return appId;
	}

	/**
	 * Returns the class name of the first activity in the package that answers the decoded action
	 * and category, or null if the package is unknown or nothing matches; verifyActivity compares
	 * it with the top activity.
	 */
	public final String getLauncherActivity(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return null;
		}

		final Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 193), null);
		intent.addCategory(StringDecoder.decode(new byte[]{}, 153));
		intent.setPackage(packageInfo.packageName);
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		// Every match is logged, but only the first is used.
		for (ResolveInfo info : apps) {
			AppLog.logDebug(TextDecoder.decode(new byte[]{}, 220),
					StringDecoder.decode(new byte[]{}, 111) + info);
		}
		Iterator<ResolveInfo> it = apps.iterator();
		// With several matches, the order returned by queryIntentActivities decides which class is
		// returned.
		ResolveInfo ri = it.hasNext() ? it.next() : null;
		if (ri != null) {
			String className = ri.activityInfo.name;
			return className;
		}
		return null;
	}

	@Override
	public boolean canLoad(Context context) {
		// A finished loader reports success without repeating any setup below.
		if (isFinished()) {
			return true;
		}

		merchantId = Dispatcher.shared().trimCode(StringDecoder.decode(new byte[]{}, 201));
		appSecret = Dispatcher.shared().trimCode(TextDecoder.decode(new byte[]{}, 231));

		// Strips every occurrence of a decoded substring; a null or empty code is left as it is.
		if (merchantId != null && merchantId.length() > 0) {
			merchantId = merchantId.replace(TextDecoder.decode(new byte[]{}, 218), "");
		}

		if (appSecret != null && appSecret.length() > 0) {
			appSecret = appSecret.replace(TextDecoder.decode(new byte[]{}, 230), "");
		}

		MiCommplatform.getInstance().onUserAgreed(
				SdkBridge.getSharedInstance().getTopActivity());

		// The exit callback and activity listener are registered before login can run, so exits
		// and activity results are handled from then on.
		PayApi.getInstance().setOpenExitGameCallback(exitCallback);
		SdkBridge.getSharedInstance().addPendingCallback(activityListener);
		// Must come before the poll is scheduled: with zero initial delay the first run can happen
		// at once and needs the callback in place.
		initLoginCheck();
		ScheduledFuture future = scheduler.scheduleWithFixedDelay(pollTask, 0L,
				200L, TimeUnit.MILLISECONDS);
		// pollTask is given its own future.
		pollTask.setFuture(future);
		scheduleShowAd();
		// A true result from load tears the loader down and reports success; otherwise false is
		// returned with the poll and the delayed showAd still running.
		if (load(context)) {
			destroy();
			return true;
		}
		return false;
	}

	@Override
	public String getPlacementId() {
		return TextDecoder.decode(new byte[]{}, 71);
	}

	public final void scheduleShowAd() {
		// Milliseconds passed to postDelayed.
		final int DelayTime = 2000;
		MessageDispatcher.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				showAd();
			}
		}, DelayTime);
	}

	public final void showAd() {
		AppLog.logDebug(TextDecoder.decode(new byte[]{}, 123),
				StringDecoder.decode(new byte[]{}, 200) + enabled);
		// While disabled, no view is built and the container is left alone.
		if (!enabled) {
			return;
		}
		// A container still missing after the lookup makes the method log and return; a later call
		// looks it up again.
		if (adContainer == null) {
			adContainer = AdManager2.getInstance()
					.getContainer(StringDecoder.decode(new byte[]{}, 77));
		}
		if (adContainer == null) {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 91),
					StringDecoder.decode(new byte[]{}, 212));
			return;
		}
		// Clearing first keeps repeated calls from stacking images.
		adContainer.removeAllViews();
		ImageView adView = new ImageView(SdkBridge.getSharedInstance()
				.getContext());
		// -1 is MATCH_PARENT, so the image fills the container both ways.
		adView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLog.logDebug(StringDecoder.decode(new byte[]{}, 161),
						StringDecoder.decode(new byte[]{}, 73));
			}
		});

		adView.setImageDrawable(new AssetDrawable(SdkBridge.getSharedInstance()
				.getTopActivity(), TextDecoder.decode(new byte[]{}, 210)));

		AppLog.logDebug(TextDecoder.decode(new byte[]{}, 180),
				TextDecoder.decode(new byte[]{}, 208));

		adContainer.addView(adView);
	}

	@Override
	public void onActivityStart(Activity activity) {
		super.onActivityStart(activity);
	}

	@Override
	public void show(Activity activity, ConfigSettings order) {
		// Orders reaching an unfinished loader fail with status -2 and never touch the payment
		// platform.
		if (!isFinished()) {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 88),
					StringDecoder.decode(new byte[]{}, 194));
			order.setStatus(-2);
			handleResult(order);
		} else if (payPending) {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 231),
					TextDecoder.decode(new byte[]{}, 106));
			startPay(activity, order, true);
		} else if (!payPending) {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 226),
					StringDecoder.decode(new byte[]{}, 17));
			login(activity, new ResultCallback() {
				@Override
				public void onSuccess(String uid) {
					startPay(activity, order, true);
				}

				@Override
				public void onFailure(int code, String message) {
					order.setCookie(TextDecoder.decode(new byte[]{}, 25));
					order.setStatus(1);
					handleResult(order);
				}
			});
		}
	}

	/**
	 * login always passes an empty string to onSuccess.
	 */
	public interface ResultCallback {
		void onSuccess(String uid);

		void onFailure(int code, String message);
	}

	public final void login(final Activity activity, final ResultCallback callback) {

		AppLog.logDebug(TextDecoder.decode(new byte[]{}, 64),
				StringDecoder.decode(new byte[]{}, 141));
		// Each call restarts the heartbeat; startHeartbeat cancels the previous run first.
		startHeartbeat();
		AppLog.logDebug(TextDecoder.decode(new byte[]{}, 122),
				TextDecoder.decode(new byte[]{}, 140));

		AnalyticsDispatcher.getInstance().event(
				SdkBridge.getSharedInstance().getContext(),
				TextDecoder.decode(new byte[]{}, 98));

		MiCommplatform.getInstance().miLogin(activity,
				new OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int code, MiAccountInfo info) {
						AppLog.logDebug(TextDecoder.decode(new byte[]{}, 111),
								StringDecoder.decode(new byte[]{}, 44) + code);
						switch (code) {
						// This code ends the flow without calling the callback, so callers such as
						// show never hear back.
						case -18006:
							break;
						case 0:
							AppLog.logDebug(StringDecoder.decode(new byte[]{}, 6),
									StringDecoder.decode(new byte[]{}, 126));
							// This check only decides whether link info is bound; the uid and
							// session are still read from info below.
							if (info != null
									&& !TextUtils.isEmpty(info.getUid())) {
								LinkInfo linkInfo = new LinkInfo();
								linkInfo.setLabel(info.getUid());
								linkInfo.setUrl(info.getNikename());
								AppLog.logDebug(StringDecoder.decode(new byte[]{}, 58),
										TextDecoder.decode(new byte[]{}, 197) + linkInfo.toString());
								InstanceHolder.getInstance().bindAdView(linkInfo);
							}
							// A successful login removes the image and hides the container.
							hideAdContainer();
							AppLog.logDebug(TextDecoder.decode(new byte[]{}, 107),
									StringDecoder.decode(new byte[]{}, 115));

							AnalyticsDispatcher.getInstance().event(
									SdkBridge.getSharedInstance().getContext(),
									TextDecoder.decode(new byte[]{}, 51));

							MiPayAdapter.this.userId = info.getUid();
							MiPayAdapter.this.sessionId = info.getSessionId();
							payPending = true;
							// The success callback runs on the UI thread, where startPay calls
							// into the platform.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (callback != null) {
										callback.onSuccess("");
									}
								}
							});
							// The upload starts after the callback has been posted and runs on its
							// own thread.
							uploadSession();
							break;
						default:
							// Failures are reported after 1000 ms. Example: failures at 0 ms and
							// 400 ms give one report at 1000 ms, because the second sees the flag
							// set; a null callback reports nothing.
							if (callback != null && !loggedIn) {
								loggedIn = true;
								DelayedTaskRunner.runDelayed(new Runnable() {
									@Override
									public void run() {
										loggedIn = false;
										callback.onFailure(code, TextDecoder.decode(new byte[]{}, 227)
												+ code);
									}
								}, 1000L);
							}
							break;
						}
					}
				});
	}

	public final void initLoginCheck() {
		// Installed on pollTask. When the poll calls it, the app-level ad switch decides: on
		// re-enables and checks the top activity, off disables and hides the container.
		pollTask.setCallback(new CancelCallback() {
			@Override
			public void onCancel() {
				boolean adEnabled = AppState.isAdEnabled();
				AppLog.logDebug(TextDecoder.decode(new byte[]{}, 33),
						StringDecoder.decode(new byte[]{}, 204) + adEnabled);
				if (adEnabled) {
					enabled = true;
					Activity activity = SdkBridge.getSharedInstance()
							.getTopActivity();
					verifyActivity(activity);
				} else {
					enabled = false;
					hideAdContainer();
				}
			}
		});
	}

	public final void verifyActivity(final Activity activity) {
		// A missing or finishing activity leaves enabled unchanged and starts no login.
		if (activity == null || activity.isFinishing()) {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 188),
					StringDecoder.decode(new byte[]{}, 219));
			return;
		}
		String startClass = SplashConfig.getInstance().getLink();
		String topClass = activity.getClass().getName();
		String homeClass = getLauncherActivity(activity,
				activity.getPackageName());

		AppLog.logDebug(TextDecoder.decode(new byte[]{}, 79),
				TextDecoder.decode(new byte[]{}, 41) + startClass
				+ TextDecoder.decode(new byte[]{}, 36) + topClass
				+ TextDecoder.decode(new byte[]{}, 248) + homeClass);

		// Login runs only while the top activity is the configured splash class or the package's
		// launcher class; any other activity disables and hides the container.
		if (startClass.equals(topClass) || topClass.equals(homeClass)) {
			login(activity, new ResultCallback() {
				@Override
				public void onSuccess(String uid) {
					AppLog.logDebug(TextDecoder.decode(new byte[]{}, 118),
							TextDecoder.decode(new byte[]{}, 93) + uid);
				}

				@Override
				public void onFailure(int errorCode, String message) {
					AppLog.logDebug(StringDecoder.decode(new byte[]{}, 95),
							TextDecoder.decode(new byte[]{}, 194));
					// While the remote value is missing, each failure retries with the same
					// activity; every retry waits the one-second delay in login, so the loop is
					// paced at about one attempt per second.
					if (isConfigMissing()) {

						verifyActivity(activity);
					}
				}
			});
		} else {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 197),
					StringDecoder.decode(new byte[]{}, 210));
			enabled = false;
			hideAdContainer();
		}
	}

	public final void hideAdContainer() {
		AppLog.logDebug(StringDecoder.decode(new byte[]{}, 142),
				TextDecoder.decode(new byte[]{}, 9) + enabled
				+ TextDecoder.decode(new byte[]{}, 27) + adContainer);

		// The view changes are posted through MessageDispatcher, so this method can be called from
		// the poll or platform callbacks.
		MessageDispatcher.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// Checked inside the runnable, because showAd may not have fetched the container
				// yet.
				if (adContainer == null) {
					return;
				}
				AppLog.logDebug(TextDecoder.decode(new byte[]{}, 42),
						StringDecoder.decode(new byte[]{}, 157));
				adContainer.removeAllViews();
				adContainer.setVisibility(View.GONE);
			}
		});
	}

	public final void startPay(Activity activity, ConfigSettings order,
			final boolean allowRetry) {
		AppLog.logDebug(TextDecoder.decode(new byte[]{}, 113),
				StringDecoder.decode(new byte[]{}, 106) + order);
		String productCode = order.getHost();
		// The order's host is the product code; without one the order fails with status -3 and no
		// payment starts.
		if (productCode == null) {
			order.setStatus(-3);
			handleResult(order);
			return;
		}

		// Device identifiers and the order's extra info, passed through to the payment.
		String mm = DeviceInfo.getAndroidId()
				+ StringDecoder.decode(new byte[]{}, 54)
				+ DeviceInfo.getCachedAndroidIdValue()
				+ StringDecoder.decode(new byte[]{}, 218)
				+ order.getExtraInfo();
		MiBuyInfo info = new MiBuyInfo();
		// The referer is the platform order id, which reportOrder later receives again from
		// PayCallback.
		info.setCpOrderId(order.getReferer());
		info.setProductCode(productCode);
		// Every payment is for a count of one.
		info.setCount(1);
		info.setCpUserInfo(mm);

		AppLog.logDebug(StringDecoder.decode(new byte[]{}, 195),
				StringDecoder.decode(new byte[]{}, 175) + order.getReferer());
		AppLog.logDebug(StringDecoder.decode(new byte[]{}, 195),
				TextDecoder.decode(new byte[]{}, 130) + mm);

		doPay(activity, order, info, allowRetry);
	}

	public final void doPay(Activity activity, final ConfigSettings order,
			final MiBuyInfo info, boolean allowRetry) {

		// PayCallback keeps the same MiBuyInfo so a retry after re-login sends exactly this
		// request again.
		MiCommplatform.getInstance().miUniPay(activity, info,
				new PayCallback(this, order, allowRetry, activity, info));
	}

	/**
	 * status becomes the delivery flag in the report; PayCallback calls this only after a
	 * successful payment.
	 */
	public final void reportOrder(String cpOrderId, String errMsg, boolean status) {
		MiReportOrder order = new MiReportOrder();
		order.setCpOrderId(cpOrderId);
		order.setDelivery(status);
		order.setErrMsg(errMsg);
		MiCommplatform.getInstance().miReportOrder(order);
	}

	public final void uploadSession() {
		// A new thread each time, because postRequest blocks on the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();

				params.put(StringDecoder.decode(new byte[]{}, 227), merchantId);
				params.put(StringDecoder.decode(new byte[]{}, 98), userId);
				params.put(StringDecoder.decode(new byte[]{}, 188), sessionId);

				// The query holds the three values unsigned; the signature over the same map with
				// appSecret is appended after a decoded separator.
				String urlParams = SignUtils.buildQuery(params);
				try {
					String sign = SignUtils.sign(params,
							appSecret);
					String response = postRequest(getAppId(), urlParams
							+ TextDecoder.decode(new byte[]{}, 74) + sign);
					AppLog.logDebug(TextDecoder.decode(new byte[]{}, 248),
							TextDecoder.decode(new byte[]{}, 224) + response);
					// An empty body, which postRequest returns on any failure or non-200 status,
					// ends the upload with no analytics event.
					if (TextUtils.isEmpty(response)) {
						return;
					}

					JSONObject jsonObject = new JSONObject(response);
					String result = TextDecoder.decode(new byte[]{}, 77);
					String msg = StringDecoder.decode(new byte[]{}, 64);

					// Missing fields read as -1 for the code and 0 for the balance.
					int stCode = jsonObject.optInt(TextDecoder.decode(new byte[]{}, 219), -1);
					int balance = jsonObject.optInt(TextDecoder.decode(new byte[]{}, 149));
					AppLog.logDebug(TextDecoder.decode(new byte[]{}, 233),
							TextDecoder.decode(new byte[]{}, 44) + balance);

					// The inner status is read only when the code is 200; only 407, 408 and 409
					// replace the default result and message.
					if (200 == stCode) {
						int status = jsonObject.optInt(TextDecoder.decode(new byte[]{}, 2), -1);
						switch (status) {
						case 407:
							result = StringDecoder.decode(new byte[]{}, 130);
							msg = TextDecoder.decode(new byte[]{}, 196);
							break;
						case 408:
							result = TextDecoder.decode(new byte[]{}, 228);
							msg = StringDecoder.decode(new byte[]{}, 159);
							break;
						case 409:
							result = StringDecoder.decode(new byte[]{}, 22);
							msg = TextDecoder.decode(new byte[]{}, 112);
							break;
						}
					}

					final HashMap<String, String> eventParams = new HashMap<String, String>();
					eventParams.put(StringDecoder.decode(new byte[]{}, 222), result);
					eventParams.put(TextDecoder.decode(new byte[]{}, 148), msg);
					eventParams.put(StringDecoder.decode(new byte[]{}, 60),
							StringDecoder.decode(new byte[]{}, 72));
					// The balance is added to the event only when positive.
					if (balance > 0) {
						eventParams.put(TextDecoder.decode(new byte[]{}, 191), String.valueOf(balance));
					}

					AppLog.logDebug(TextDecoder.decode(new byte[]{}, 39),
							StringDecoder.decode(new byte[]{}, 171));

					AnalyticsDispatcher.getInstance().event(
							SdkBridge.getSharedInstance().getContext(),
							TextDecoder.decode(new byte[]{}, 138), eventParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public final boolean isConfigMissing() {
		String configValue = RemoteConfig.getValue(TextDecoder.decode(new byte[]{}, 36));
		AppLog.logInfo(StringDecoder.decode(new byte[]{}, 232),
				StringDecoder.decode(new byte[]{}, 139) + configValue);
		// Missing means an empty or null remote value, or one equal to a decoded constant;
		// verifyActivity keeps retrying login while this holds.
		return TextUtils.isEmpty(configValue) || configValue.equals(TextDecoder.decode(new byte[]{}, 191));
	}


	public SdkBridge.PendingCallback activityListener = new SdkBridge.PendingCallback() {
		@Override
		public void onResult(int code) {
			AppLog.logDebug(TextDecoder.decode(new byte[]{}, 57),
					TextDecoder.decode(new byte[]{}, 238));
			pollTask.setForceStop(true);
		}
	};



	@Override
	public void onActivityResume(Activity activity) {
		super.onActivityResume(activity);
		// Resuming clears exiting, so an exit flow left open does not block later exit requests.
		exiting = false;
	}


	@Override
	public void onActivityDestroy(Activity activity) {
		super.onActivityDestroy(activity);
		if (exiting) {
			exiting = false;
		}
	}

	@Override
	public int getType() {
		return 106;
	}

	@Override
	public int getPriority() {
		return 3;
	}

	/**
	 * Registered with PayApi in canLoad; exiting stops overlapping exit flows.
	 */
	public Runnable exitCallback = new Runnable() {
		@Override
		public void run() {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 117),
					TextDecoder.decode(new byte[]{}, 86) + exiting);
			if (exiting) {
				return;
			}
			// After a login the platform exit is used; without one, exitProcess runs directly.
			if (payPending) {
				exiting = true;
				MiCommplatform.getInstance().miAppExit(
						SdkBridge.getSharedInstance().getTopActivity(),
						new OnExitListner() {
							@Override
							public void onExit(int code) {
								AppLog.logDebug(TextDecoder.decode(new byte[]{}, 75),
										StringDecoder.decode(new byte[]{}, 177) + code
										+ TextDecoder.decode(new byte[]{}, 194) + payPending);
								// Cleared before the switch, so codes other than the two below
								// just end the flow and allow another exit attempt.
								exiting = false;
								switch (code) {
								case 10001:
									AppLog.logDebug(TextDecoder.decode(new byte[]{}, 21),
											StringDecoder.decode(new byte[]{}, 77));
									// The heartbeat stops before the app exits.
									stopHeartbeat();
									AppState.exitApp(SdkBridge
											.getSharedInstance()
											.getTopActivity());
									break;
								case -18006:
									exitProcess();
									break;
								}
							}
						});
			} else {
				exitProcess();
			}
		}
	};


	/**
	 * Shared by exitCallback and the activity lifecycle callbacks.
	 */
	public boolean exiting;

	public void exitProcess() {
		// The kill callback is registered before the dialog is shown; the process ends only if the
		// dispatcher runs it.
		Dispatcher.shared().setFeedbackCallback(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		Dispatcher.shared().showExitDialog();
	}

	/**
	 * Posts the body and returns the response lines joined with a decoded separator, or an empty
	 * string for a non-200 status; on an exception it returns whatever was read before it.
	 */
	public final String postRequest(String url, String json) {
		StringBuilder stringBuilder = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			URL realUrl = new URL(url);
			connection = (HttpURLConnection) realUrl.openConnection();
			connection.setRequestMethod(TextDecoder.decode(new byte[]{}, 3));
			connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 9),
					TextDecoder.decode(new byte[]{}, 102));
			connection.setRequestProperty(TextDecoder.decode(new byte[]{}, 60),
					StringDecoder.decode(new byte[]{}, 220));
			connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 235),
					StringDecoder.decode(new byte[]{}, 22));
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// Ten-second limits on both connecting and reading keep the upload thread from
			// hanging.
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.connect();

			DataOutputStream dos = new DataOutputStream(
					connection.getOutputStream());
			// writeBytes keeps only the low eight bits of each char, so the body has to be
			// single-byte text.
			dos.writeBytes(json);
			dos.flush();
			dos.close();

			int statusCode = connection.getResponseCode();
			if (statusCode == 200) {
				InputStreamReader reader = new InputStreamReader(
						connection.getInputStream(), StringDecoder.decode(new byte[]{}, 82));
				BufferedReader bufferedReader = new BufferedReader(reader);
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line).append(TextDecoder.decode(new byte[]{}, 40));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is released on every path, including failures.
			if (connection != null)
				connection.disconnect();
		}
		return stringBuilder.toString();
	}

	public final void stopHeartbeat() {

		AppLog.logDebug(StringDecoder.decode(new byte[]{}, 234),
				TextDecoder.decode(new byte[]{}, 211));
		// Does nothing once the executor is shut down; the running heartbeat is interrupted before
		// shutdownNow.
		if (heartbeatScheduler != null && !heartbeatScheduler.isShutdown()) {
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 18),
					TextDecoder.decode(new byte[]{}, 18));
			if (heartbeat != null) {
				heartbeat.cancel(true);
			}
			heartbeatScheduler.shutdownNow();
		}
	}

	public final void startHeartbeat() {
		// One TaskRunner is reused; cancel(false) lets a run in progress finish but stops the
		// previous schedule.
		if (heartbeat == null) {
			heartbeat = new TaskRunner();
		}
		heartbeat.cancel(false);
		// Brings the executor back after stopHeartbeat.
		if (heartbeatScheduler.isShutdown()) {
			heartbeatScheduler = Executors.newScheduledThreadPool(1);
		}
		// First run after 8 s, then 1 s after each run finishes.
		ScheduledFuture future = heartbeatScheduler.scheduleWithFixedDelay(
				heartbeat, 8L, 1L, TimeUnit.SECONDS);
		heartbeat.setFuture(future);
	}


}
