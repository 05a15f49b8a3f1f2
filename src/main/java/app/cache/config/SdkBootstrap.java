/*
 * Drives the SdkBridge singleton and a set of optional listeners held in BridgeRegistry through
 * the application and activity lifecycle. The host calls attachBaseContext first, then
 * initApplication, which registers activity callbacks that route created, paused, resumed and
 * destroyed events back into this class; initialize later stores the CacheOptions and starts the
 * SDK. Static flags make the two application hooks and initialize run at most once. Until
 * initialize runs, activity events are not forwarded, but the latest resumed activity is kept in
 * currentActivity and replayed afterwards. Those four activity events also pass through
 * shouldHandleActivity, which skips activities whose names match a filter list read from an asset.
 */
package app.cache.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.galriren.EventReporter;
import com.xiaomi.ad.common.onetrack.OneTrackHelper;

import app.sdk.core.common.bridge.BridgeRegistry;
import app.sdk.core.common.bridge.DeeplinkResolver;
import app.sdk.core.common.bridge.callback.NetworkState;
import log.Logger2;
import ads.mediation.util.AppLog;
import ads.mediation.util.AssetReader;
import ads.mediation.util.ProcessUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {
    /**
     * Set by the first initialize call and may be null; with null, logging stays off and enableSdk
     * skips the encryption-gated deeplink onInit.
     */
    public static CacheOptions sdkConfig;
    /**
     * Activity resumed before initialize; initialize replays and clears it, and releaseActivity
     * clears it when that same activity is destroyed.
     */
    public static Activity currentActivity;
    /**
     * Gates all activity forwarding; it turns true before any listener's onInit runs, so activity
     * events raised during initialization are already forwarded.
     */
    public static boolean initialized;
    /**
     * Makes attachBaseContext a no-op after its first call.
     */
    public static boolean attachCalled;
    /**
     * Makes initApplication a no-op after its first call.
     */
    public static boolean onCreateCalled;
    /**
     * Stays null if the asset lacks the key or fails to parse, and then no activity is filtered.
     */
    public static JSONArray filterList;

    /**
     * Application.onCreate hook. Listeners are notified in a fixed order; the deeplink and sdk
     * listeners and launch stage 1 are reached only in the main process, while the others run in
     * every process.
     */
    public static void initApplication(Application application) {
        if (onCreateCalled) {
            return;
        }
        onCreateCalled = true;
        String message = StringDecoder2.decode(new byte[]{}, 182) + application;
        AppLog.logDebugTagged(StringDecoder.decode(new byte[]{}, 37), message);
        SdkBridge.getSharedInstance().applicationOnCreate(application);

        if (BridgeRegistry.moduleListener != null) {
            BridgeRegistry.moduleListener.onAppCreate(application);
        }

        if (ProcessUtils.isMainProcess(application)) {
            if (BridgeRegistry.deeplinkListener != null) {
                BridgeRegistry.deeplinkListener.onAppCreate(application);
            }
            if (BridgeRegistry.sdkListener != null) {
                BridgeRegistry.sdkListener.onAppCreate(application);
            }
            // Stage 1 follows stage 0, which attachBaseContext reports in the main process.
            AnalyticsReporter.reportLaunchStage(1);
        }

        if (BridgeRegistry.cacheListener != null) {
            BridgeRegistry.cacheListener.onAppCreate(application);
        }
        if (BridgeRegistry.activityListener != null) {
            BridgeRegistry.activityListener.onAppCreate(application);
        }
        if (BridgeRegistry.reportListener != null) {
            BridgeRegistry.reportListener.onAppCreate(application);
        }

        if (BridgeRegistry.lifecycleDispatcher != null) {
            BridgeRegistry.lifecycleDispatcher.onAppCreate(application);
        }

        // Loaded before the callbacks are registered, so the first created activity is already
        // checked against the list.
        loadFilterList(application);
        // Only created, paused, resumed and destroyed are forwarded; the other callbacks do
        // nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                SdkBootstrap.createActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SdkBootstrap.pauseActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SdkBootstrap.resumeActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SdkBootstrap.releaseActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    /**
     * Reached only through enableSdk in this class.
     */
    public static void reportInit(Context ctx) {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 208));
        EventReporter.checkInitialized();
    }

    /**
     * Runs once; a later call is ignored even with different options. The options' disk cache flag
     * also switches Logger2 and SdkBridge logging; with null options Logger2 is left untouched and
     * SdkBridge logging is off.
     */
    public static void initialize(Context context, CacheOptions cacheOptions) {
        if (!initialized) {
            sdkConfig = cacheOptions;
            initialized = true;
            if (cacheOptions != null) {
                Logger2.getInstance().setEnabled(cacheOptions.isDiskCacheEnabled());
            }
            SdkBridge.getSharedInstance().setLogEnabled(cacheOptions != null && cacheOptions.isDiskCacheEnabled());
            // The pending activity is handed to SdkBridge before its init, so init can use it.
            if (currentActivity != null) {
                SdkBridge.getSharedInstance().setActivity(currentActivity);
            }
            SdkBridge.getSharedInstance().init();
            OneTrackHelper.getInstance().initialize(context);
            if (BridgeRegistry.moduleListener != null) {
                BridgeRegistry.moduleListener.onInit(context);
            }

            // With a dispatcher, enableSdk waits until the dispatcher signals onReady, which calls
            // activate; without one it runs right away, before the remaining listeners get onInit.
            if (BridgeRegistry.lifecycleDispatcher != null) {
                BridgeRegistry.lifecycleDispatcher.addInitListener(new NetworkState() {
                    @Override
                    public void onReady() {
                        SdkBootstrap.activate(context);
                    }
                });
                BridgeRegistry.lifecycleDispatcher.onInit(context);
            } else {
                enableSdk(context);
            }

            if (BridgeRegistry.cacheListener != null) {
                BridgeRegistry.cacheListener.onInit(context);
            }
            if (BridgeRegistry.networkListener != null) {
                BridgeRegistry.networkListener.onInit(context);
            }
            if (BridgeRegistry.reportListener != null) {
                BridgeRegistry.reportListener.onInit(context);
            }
            if (BridgeRegistry.activityListener != null) {
                BridgeRegistry.activityListener.onInit(context);
            }

            // Replay the activity that resumed before initialization
            Activity activity = currentActivity;
            if (activity != null) {
                // These calls now pass the initialized check, so the filter list applies to the
                // replayed activity; clearing afterwards keeps it from being replayed again.
                createActivity(activity);
                resumeActivity(currentActivity);
                currentActivity = null;
            }
        }
    }

    public static void stopActivity(Activity activity) {
    }

    public static void startActivity(Activity activity) {
    }

    public static void finishActivity(Activity activity) {
    }

    /**
     * Target of the dispatcher's onReady callback.
     */
    public static void activate(Context context) {
        enableSdk(context);
    }

    /**
     * Ignored before initialize, for a null activity and for filtered names; SdkBridge is told
     * first, then each registered listener in a fixed order.
     */
    public static void createActivity(Activity activity) {
        if (initialized && activity != null && shouldHandleActivity(activity.getLocalClassName())) {
            SdkBridge.getSharedInstance().activityOnCreate(activity);
            if (BridgeRegistry.moduleListener != null) {
                BridgeRegistry.moduleListener.onCreate(activity);
            }
            if (BridgeRegistry.deeplinkListener != null) {
                BridgeRegistry.deeplinkListener.onCreate(activity);
            }
            if (BridgeRegistry.sdkListener != null) {
                BridgeRegistry.sdkListener.onCreate(activity);
            }
            if (BridgeRegistry.cacheListener != null) {
                BridgeRegistry.cacheListener.onCreate(activity);
            }
            if (BridgeRegistry.activityListener != null) {
                BridgeRegistry.activityListener.onCreate(activity);
            }
            if (BridgeRegistry.networkListener != null) {
                BridgeRegistry.networkListener.onCreate(activity);
            }
            if (BridgeRegistry.reportListener != null) {
                BridgeRegistry.reportListener.onCreate(activity);
            }
        }
    }

    /**
     * Same gating as createActivity; a pause before initialize is dropped, not stored.
     */
    public static void pauseActivity(Activity activity) {
        if (initialized && activity != null && shouldHandleActivity(activity.getLocalClassName())) {
            SdkBridge.getSharedInstance().activityOnPause(activity);
            if (BridgeRegistry.moduleListener != null) {
                BridgeRegistry.moduleListener.onPause(activity);
            }
            if (BridgeRegistry.deeplinkListener != null) {
                BridgeRegistry.deeplinkListener.onPause(activity);
            }
            if (BridgeRegistry.sdkListener != null) {
                BridgeRegistry.sdkListener.onPause(activity);
            }
            if (BridgeRegistry.cacheListener != null) {
                BridgeRegistry.cacheListener.onPause(activity);
            }
            if (BridgeRegistry.activityListener != null) {
                BridgeRegistry.activityListener.onPause(activity);
            }
            if (BridgeRegistry.networkListener != null) {
                BridgeRegistry.networkListener.onPause(activity);
            }
            if (BridgeRegistry.reportListener != null) {
                BridgeRegistry.reportListener.onPause(activity);
            }
        }
    }

    public static void resumeActivity(Activity activity) {
        // Before initialization the activity is only remembered
        if (!initialized) {
            // Null is stored too, and only the latest resume is kept: if A and then B resume
            // before initialize, only B is replayed.
            currentActivity = activity;
        } else if (initialized && activity != null && shouldHandleActivity(activity.getLocalClassName())) {
            SdkBridge.getSharedInstance().activityOnResume(activity);
            if (BridgeRegistry.moduleListener != null) {
                BridgeRegistry.moduleListener.onResume(activity);
            }
            if (BridgeRegistry.deeplinkListener != null) {
                BridgeRegistry.deeplinkListener.onResume(activity);
            }
            if (BridgeRegistry.sdkListener != null) {
                BridgeRegistry.sdkListener.onResume(activity);
            }
            if (BridgeRegistry.cacheListener != null) {
                BridgeRegistry.cacheListener.onResume(activity);
            }
            if (BridgeRegistry.activityListener != null) {
                BridgeRegistry.activityListener.onResume(activity);
            }
            if (BridgeRegistry.networkListener != null) {
                BridgeRegistry.networkListener.onResume(activity);
            }
            if (BridgeRegistry.reportListener != null) {
                BridgeRegistry.reportListener.onResume(activity);
            }
        }
    }

    /**
     * The pending reference is cleared first, whatever the flag or filter says, so a destroyed
     * activity is never replayed. Only the module and deeplink listeners receive onDestroy;
     * SdkBridge is not called here.
     */
    public static void releaseActivity(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
        if (initialized && activity != null && shouldHandleActivity(activity.getLocalClassName())) {
            if (BridgeRegistry.moduleListener != null) {
                BridgeRegistry.moduleListener.onDestroy(activity);
            }
            if (BridgeRegistry.deeplinkListener != null) {
                BridgeRegistry.deeplinkListener.onDestroy(activity);
            }
        }
    }

    /**
     * Application.attachBaseContext hook, run once. MultiDex.install comes first so classes in
     * secondary dex files can load before SdkBridge and the deeplink resolver are used;
     * notifyInitialized then lets each listener prepare before any onAttach.
     */
    public static void attachBaseContext(Application application, Context context) {
        if (attachCalled) {
            return;
        }
        attachCalled = true;
        MultiDex.install(context);
        SdkBridge.getSharedInstance().applicationAttachBaseContext(application, context);
        DeeplinkResolver.instance.initApplication(application);
        notifyInitialized();

        if (BridgeRegistry.moduleListener != null) {
            BridgeRegistry.moduleListener.onAttach(application, context);
        }

        // The deeplink, sdk and cache listeners get onAttach only in the main process; module,
        // activity and report listeners get it in every process.
        if (ProcessUtils.isMainProcess(application)) {
            if (BridgeRegistry.deeplinkListener != null) {
                BridgeRegistry.deeplinkListener.onAttach(application, context);
            }
            if (BridgeRegistry.sdkListener != null) {
                BridgeRegistry.sdkListener.onAttach(application, context);
            }
            if (BridgeRegistry.cacheListener != null) {
                BridgeRegistry.cacheListener.onAttach(application, context);
            }
            AnalyticsReporter.reportLaunchStage(0);
        }

        if (BridgeRegistry.activityListener != null) {
            BridgeRegistry.activityListener.onAttach(application, context);
        }
        if (BridgeRegistry.reportListener != null) {
            BridgeRegistry.reportListener.onAttach(application, context);
        }
    }

    /**
     * Calls prepare on each registered listener, whatever the process or initialization state.
     */
    public static void notifyInitialized() {
        if (BridgeRegistry.moduleListener != null) {
            BridgeRegistry.moduleListener.prepare();
        }
        if (BridgeRegistry.deeplinkListener != null) {
            BridgeRegistry.deeplinkListener.prepare();
        }
        if (BridgeRegistry.sdkListener != null) {
            BridgeRegistry.sdkListener.prepare();
        }
        if (BridgeRegistry.cacheListener != null) {
            BridgeRegistry.cacheListener.prepare();
        }
        if (BridgeRegistry.activityListener != null) {
            BridgeRegistry.activityListener.prepare();
        }
        if (BridgeRegistry.networkListener != null) {
            BridgeRegistry.networkListener.prepare();
        }
        if (BridgeRegistry.reportListener != null) {
            BridgeRegistry.reportListener.prepare();
        }
    }

    /**
     * Forwarded without the initialized flag or the filter check, to the activity listener and
     * then the cache listener.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (BridgeRegistry.activityListener != null) {
            BridgeRegistry.activityListener.onActivityResult(activity, requestCode, resultCode, intent);
        }
        if (BridgeRegistry.cacheListener != null) {
            BridgeRegistry.cacheListener.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    /**
     * Only the intent is passed on to the listener.
     */
    public static void handleNewIntent(Activity activity, Intent intent) {
        if (BridgeRegistry.activityListener != null) {
            BridgeRegistry.activityListener.onNewIntent(intent);
        }
    }

    /**
     * Reads an asset as text, parses it as a JSON object and keeps the array under a key when
     * present. A JSONException is printed and leaves filterList as it was; a later call can
     * replace it.
     */
    public static void loadFilterList(Context context) {
        try {
            JSONObject config = new JSONObject(AssetReader.readAssetText(StringDecoder2.decode(new byte[]{}, 119), context));
            if (config.has(StringDecoder.decode(new byte[]{}, 64))) {
                filterList = config.getJSONArray(StringDecoder2.decode(new byte[]{}, 64));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the name matches an entry of the filter list, true otherwise
    public static boolean shouldHandleActivity(String activityName) {
        String prefix = StringDecoder.decode(new byte[]{}, 181);
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 253), prefix + activityName);
        String name = activityName;
        // Matching is case-insensitive and works both ways. With entry "main", the name
        // "MainActivity" is filtered because it contains the entry; with entry "ui.mainactivity",
        // the same name is filtered because the entry contains it. An empty or null name is never
        // filtered.
        if (!TextUtils.isEmpty(activityName) && filterList != null) {
            for (int i = 0; i < filterList.length(); i++) {
                try {
                    name = name.toLowerCase();
                    String entry = filterList.getString(i).toLowerCase();
                    // Empty entries are skipped, since an empty string would be contained in every
                    // name.
                    if (!TextUtils.isEmpty(entry) && (name.contains(entry) || entry.contains(name))) {
                        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 154) + name);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The logged name is lowercased only if the loop ran at least once.
        String message = StringDecoder2.decode(new byte[]{}, 65) + name;
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 219), message);
        return true;
    }

    /**
     * Reached directly from initialize or through activate once the dispatcher is ready. The
     * deeplink listener's onInit runs only when options exist and enable encryption; the sdk
     * listener's onInit runs whenever that listener is registered.
     */
    public static void enableSdk(Context context) {
        SdkBridge.getSharedInstance().setPaused(true);
        reportInit(context);

        if (sdkConfig != null && sdkConfig.isEncryptionEnabled() && BridgeRegistry.deeplinkListener != null) {
            BridgeRegistry.deeplinkListener.onInit(context);
        }

        if (BridgeRegistry.sdkListener != null) {
            BridgeRegistry.sdkListener.onInit(context);
        }
    }
}
