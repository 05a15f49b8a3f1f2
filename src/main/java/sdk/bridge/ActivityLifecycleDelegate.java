/*
 * Forwards a host activity's lifecycle callbacks into a LifecycleRegistry and into static
 * SdkBootstrap hooks, and pulls deeplink parameters out of intents. Each onActivity method first
 * moves the registry to the matching Lifecycle event and then calls its bootstrap hook. On resume
 * and on new intents, handleDeeplink checks the intent's target against the configured link and
 * passes a merged parameter map to EventQueue. maybeShowAd checks EventQueue's hide flag before
 * asking AdManager2 to show an ad.
 */
package sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ads.mediation.util.AppLog;
import ad.container.AdManager2;
import app.cache.config.AnalyticsReporter;
import app.cache.config.SdkBootstrap;
import app.cache.params.SplashConfig;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;
import java.util.Set;

public class ActivityLifecycleDelegate {
    /**
     * Returned by getLifecycle(); its state only changes when the host calls the onActivity
     * methods, and the delegate adds no ordering checks of its own.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleDelegate(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public void onActivityPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.pauseActivity(activity);
    }

    // Collects extras and query parameters as deeplink params when the intent targets the configured component.
    public final void handleDeeplink(Intent intent) {
        // onNewIntent can pass a null intent through, so this guard keeps the method a no-op in
        // that case.
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        // This is a substring test on the class name, so any class name containing the link
        // passes; an intent with no explicit component collects nothing.
        if (componentName != null && componentName.getClassName().contains(SplashConfig.getInstance().getLink())) {
            Bundle bundle = intent.getExtras();
            // Missing extras count as empty, so only URI query parameters can contribute.
            if (bundle == null) {
                bundle = new Bundle();
            }
            HashMap<String, String> params = new HashMap<>();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                AppLog.logDebug(StringDecoder2.ByteStringDecoder(new byte[]{}, 31), StringDecoder2.ByteStringDecoder(new byte[]{}, 94) + key + StringDecoder.decode(new byte[]{}, 188) + bundle.get(key));
                // Bundle.getString returns null for values that are not Strings, so such keys map
                // to null even though the log line shows their full value.
                params.put(key, bundle.getString(key));
            }
            Uri data = intent.getData();
            if (data != null) {
                Set<String> queryParams = data.getQueryParameterNames();
                for (String key : queryParams) {
                    String value = data.getQueryParameter(key);
                    // Query parameters are stored after extras, so on a shared key the URI wins:
                    // extra id=7 with ?id=9 leaves id=9.
                    params.put(key, value);
                    AppLog.logDebug(StringDecoder2.ByteStringDecoder(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 100) + key + StringDecoder.decode(new byte[]{}, 238) + value);
                }
            }
            // An empty map returns early and leaves any deeplink params already stored in
            // EventQueue untouched.
            if (params.size() <= 0) {
                return;
            }
            EventQueue.getInstance().setDeeplinkParams(params);
        }
    }

    public void onActivityDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void maybeShowAd(boolean acceptAd) {
       // A hide flag of 1 blocks the ad even when acceptAd is true; any other value defers to
       // acceptAd.
       int hideAdFlag = EventQueue.getInstance().getHideAdFlag();
        if (hideAdFlag == 1) {
            return;
        }
        if (!acceptAd) {
            return;
        }
        AdManager2.getInstance3().checkShowAdOnResume();
    }

    public void onActivityCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.stopActivity(activity);
        AnalyticsReporter.reportLaunchStage(4);
        SplashConfig.getInstance().applyWindowFlags(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.handleNewIntent(activity, intent);
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 119) + intent);
        // Runs after the bootstrap hook has seen the new intent.
        handleDeeplink(intent);
    }

    public void onActivityStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 97));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.handleActivityResult(activity, requestCode, resultCode, data);
    }

    public void onActivityResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.finishActivity(activity);
        AppLog.logDebug(StringDecoder2.ByteStringDecoder(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 7));
        // getIntent() returns the launch intent unless the host called setIntent, so its params
        // are handed to EventQueue again on every resume.
        handleDeeplink(activity.getIntent());
    }

    public void onActivityStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onCleanup() {

    }
}
