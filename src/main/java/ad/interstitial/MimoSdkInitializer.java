/*
 * Starts the MiMoNewSdk ad library once per process and tells a caller when it has answered.
 * getInstance hands out one shared object whose fields carry state between calls: initialized
 * turns true after a successful start, and retryCount marks whether the current start has already
 * been answered. initSdk builds the SDK config from the host application, logs a tracking action,
 * then calls MiMoNewSdk.init; its listener handles only the first answer and posts the caller's
 * callback to the main thread. Once initialized, later initSdk calls skip straight to the
 * callback.
 */
package ad.interstitial;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qsbrdd.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

import ads.mediation.util.AppLog;
import ads.mediation.util.MainThread;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

/**
 * MIMO广告 SDK 初始化器。
 *
 * 直接调用 MiMoNewSdk.init() 和 BaseAction。
 */
public class MimoSdkInitializer {

    /**
     * Callback for initSdk; onSuccess runs on the main thread when the SDK answers, or at once on
     * the caller's thread if already initialized.
     */
    public interface InitCallback {
        void onSuccess();
    }

    public static MimoSdkInitializer instance;
    /**
     * Number of SDK answers handled since the last initSdk start; the listener acts only while it
     * is 0.
     */
    public int retryCount;
    /**
     * Set true only by a first onSuccess answer; initSdk reads it to skip a repeat start.
     */
    public boolean initialized = false;

    public String logPrefix = StringDecoder.decode(new byte[]{}, 180);

    /**
     * Creates the shared instance on first call and returns the same one after, so every caller
     * shares the state fields.
     */
    public static MimoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MimoSdkInitializer();
        }
        return instance;
    }

    /**
     * Reads the host application's label through PackageManager; initSdk passes it as the app key.
     * Returns an empty string if the package is not found.
     */
    public String getAppLabel() {
        try {
            Context ctx = app.cache.config.SdkBridge.getSharedInstance().getApplication();
            PackageManager pm = ctx.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 初始化 MIMO SDK。
     *
     * @param appId    媒体 AppId
     * @param callback 初始化完成回调
     */
    public void initSdk(String appId, final InitCallback callback) {
        // Already started: answer at once on the calling thread, log, and do not start the SDK
        // again.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String msg = logPrefix + ByteStringDecoder.decode(new byte[]{}, 34);
            String tag = ByteStringDecoder.decode(new byte[]{}, 208);
            AppLog.logDebugMessage(tag, msg);
            return;
        }
        // a new start, after one that failed: its answer is heard
        retryCount = 0;

        String processName = app.cache.config.SdkBridge
                .getSharedInstance().getApplication().getPackageName();
        // Staging mode is chosen by comparing the package name with a fixed string; debug mode is
        // on when the stored switch reads 1.
        boolean isStaging = TextUtils.equals(processName, StringDecoder.decode(new byte[]{}, 44));
        String appKey = getAppLabel();
        boolean isDebug = DeviceInfo.getStoredSwitch() == 1;

        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isStaging)
                .build();

        // Builds a tracking action only to log one field of its JSON content; any exception is
        // swallowed so this logging cannot stop the SDK start below.
        try {
            BaseAction action = new BaseAction.Builder(
                    app.cache.config.SdkBridge.getSharedInstance().getApplication())
                    .action(ByteStringDecoder.decode(new byte[]{}, 100))
                    .tagId("")
                    .triggerId("")
                    .build();
            JSONObject json = action.mContent;
            String msg = json.optString(ByteStringDecoder.decode(new byte[]{}, 240));
            String tag = StringDecoder.decode(new byte[]{}, 116);
            String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 8) + msg;
            AppLog.logDebugMessage(tag, logMsg);
        } catch (Exception e) {
            // ignore
        }

        MiMoNewSdk.init(
                app.cache.config.SdkBridge.getSharedInstance().getApplication(),
                appId,
                appKey,
                config,
                new IMediationConfigInitListener() {
                    @Override
                    public void onFailed(int error) {
                        String msg = logPrefix + ByteStringDecoder.decode(new byte[]{}, 167) + error;
                        String tag = StringDecoder.decode(new byte[]{}, 46);
                        AppLog.logDebugMessage(tag, msg);
                        // Only the first answer since initSdk acts: bumping retryCount drops any
                        // later answer, initialized stays false so a later initSdk tries again,
                        // and the callback is posted to the main thread.
                        if (retryCount == 0) {
                            retryCount++;
                            initialized = false;
                            MainThread.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess() {
                        String msg = logPrefix + ByteStringDecoder.decode(new byte[]{}, 169);
                        String tag = StringDecoder.decode(new byte[]{}, 182);
                        AppLog.logDebugMessage(tag, msg);
                        // First answer only, as in onFailed; setting initialized makes later
                        // initSdk calls return at once.
                        if (retryCount == 0) {
                            retryCount++;
                            initialized = true;
                            MainThread.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * True once onSuccess was the first answer after an initSdk start.
     */
    public boolean isInitialized() {
        return initialized;
    }
}
