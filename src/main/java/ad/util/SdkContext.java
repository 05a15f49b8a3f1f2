/*
 * Holds process-wide SDK state in static fields: the application context, a random uuid, debug,
 * test and enabled flags, and main and worker Handlers. init must run before getAppContext,
 * getApplication or getWorkHandler, because each of them goes through checkInitialized and throws
 * IllegalStateException otherwise. Changing debug or test mode also broadcasts the flag, and debug
 * mode is passed on to Logger2 and LandingPageSDK. Each init call whose stored context is an
 * Application runs InitTaskRunner.initAll.
 */
package ad.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.init.InitTaskRunner;
import app.device2.DeviceUtils;
import analytics.tracking.BroadcastSender;

import java.util.UUID;

public final class SdkContext {
    public static boolean debugMode;
    public static boolean testMode;
    public static boolean enabled = true;
    public static Context appContext;
    public static String uuid;

    /**
     * Created at class load from the main looper, so it is available even before init.
     */
    public static android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    public static void setTestMode(boolean testMode) {
        SdkContext.testMode = testMode;
        // A broadcast is sent on every call, even when the value has not changed.
        BroadcastSender.sendStatusBroadcast(testMode);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 动态控制sdk功能是否可用
     *
     * @param enabled 是否可用
     */
    public static void setEnabled(boolean enabled) {
        SdkContext.enabled = enabled;
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder.ByteStringDecoder(new byte[]{}, 14));
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Application getApplication() {
        checkInitialized();
        Context context = appContext;
        // A stored context that is not an Application is replaced by its application context. If
        // that is not an Application either, the cast below throws ClassCastException.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        return (Application) context;
    }

    /**
     * 开启debug模式
     *
     * @param debugMode 开启Debug模式
     */
    public static void setDebugMode(boolean debugMode) {
        SdkContext.debugMode = debugMode;
        Logger2.setDebugMode(debugMode);
        BroadcastSender.sendSwitchBroadcast(debugMode);
        LandingPageSDK.setDebugOn(debugMode);
    }

    /**
     * @return true-测试模式, false-普通模式
     */
    public static boolean isTestMode() {
        return testMode;
    }

    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    public static String getUuid() {
        return uuid;
    }

    /**
     * 初始化sdk
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The first context and uuid are kept. Later init calls do not replace them, so the uuid
        // stays the same for the life of the process.
        if (appContext == null) {
            appContext = context instanceof Application ? context : DeviceUtils.getAppContext(context);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        // 当前context为Application时执行初始化
        if (appContext instanceof Application) {
            // This is not guarded by the checks above, so repeated init calls with an Application
            // context reach initAll each time.
            InitTaskRunner.initAll((Application) appContext);
        }
    }

    /**
     * 工作线程的Handler
     */
    public static Handler workHandler;

    /**
     * 返回可用的worker Handler
     *
     * @return worker handler
     */
    public static Handler getWorkHandler() {
        checkInitialized();
        // 双重检查, 仅在未创建时加锁
        if (workHandler == null) {
            synchronized (SdkContext.class) {
                if (workHandler == null) {
                    String packageName = appContext.getPackageName();
                    // The thread name is a decoded prefix followed by the package name.
                    String threadName = StringDecoder2.ByteStringDecoder(new byte[]{}, 249) + packageName;
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    // A newly constructed HandlerThread is not alive yet, so start runs. getLooper
                    // then blocks until the thread's looper is ready.
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    /**
     * 返回主线程的Handler
     *
     * @return 主线程的Handler
     */
    public static Handler getMainHandler() {

        return mainHandler;
    }
}
