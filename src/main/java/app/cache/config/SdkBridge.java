/*
 * Holds the process-wide application and a weak reference to the latest created or resumed
 * activity. The lifecycle hooks fill them in order: attach, application create, then the
 * activities. init starts the remote config and the time sync, then answers every callback queued
 * by addPendingCallback; callbacks added after that are answered on the spot.
 */
package app.cache.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.mediation.util.MmkvStore;
import ads.mediation.util.PreferenceStore;
import ads.mediation.util.TimeSyncUtils;
import app.storage.AppContextHolder;

/** The SDK core: the application and its context, and the activity on top, for the modules that need them. */
public final class SdkBridge {

    /** Told (code 0) once the SDK core has started: at once when it has already. */
    public interface PendingCallback {
        void onResult(int code);
    }

    private static final SdkBridge sharedInstance = new SdkBridge();

    public static SdkBridge getSharedInstance() {
        return sharedInstance;
    }

    private Application application;
    /**
     * Weak so a destroyed activity is not kept alive; get() then returns null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public boolean logEnabled;
    public boolean initialized;
    public boolean paused;

    public void applicationAttachBaseContext(Application application, Context base) {
        // Stored here as well as in onCreate, so getApplication works from this earliest hook on.
        this.application = application;
        // the modules read their stored values as they attach
        MmkvStore.init(application);
        PreferenceStore.init(application);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        AppContextHolder.initAppContext(application);
    }

    private final java.util.List<PendingCallback> pendingCallbacks = new java.util.ArrayList<>();

    public void init() {
        // Set before the queued callbacks run, so a callback that adds another gets its answer at
        // once instead of changing the list while it is being walked.
        initialized = true;
        com.config.RemoteConfig.initSdk();
        // the trusted clock syncs once the user has agreed (with no NTP host listed it keeps the local clock)
        TimeSyncUtils.getInstance().syncTime();
        for (PendingCallback callback : pendingCallbacks) {
            callback.onResult(0);
        }
        // Cleared so that a later init answers no callback twice.
        pendingCallbacks.clear();
    }

    public void addPendingCallback(PendingCallback callback) {
        if (initialized) {
            callback.onResult(0);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnCreate(Activity activity) {
        setActivity(activity);
    }

    /**
     * Resume re-points the reference, so an activity coming back to the front becomes current
     * again. Pause changes nothing, so the paused activity stays current until another one is
     * created or resumed.
     */
    public void activityOnResume(Activity activity) {
        setActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // Null until one of the application hooks has run.
        return application;
    }

    /** The application's meta-data settings (the log server's address ...), or null. */
    public Bundle getExtraConfig() {
        // metaData is null when the manifest declares no meta-data.
        return application == null ? null : application.getApplicationInfo().metaData;
    }

    public Activity getTopActivity() {
        return currentActivity.get();
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** Told of the reports made through the bridge (the config sync fetches its config on one). */
    public interface ReportListener {
        void onReport(String tag, String message);
    }

    /**
     * A copy-on-write list, so adding a listener never disturbs a loop over the list that runs on
     * another thread.
     */
    private final List<ReportListener> reportListeners = new CopyOnWriteArrayList<>();

    public void addReportListener(ReportListener listener) {
        reportListeners.add(listener);
    }
}
