/*
 * Queues post-install activation popups for ads and shows them one at a time on the foreground
 * activity. addTask stores a config keyed by ad id and debounces a main-thread message by 300 ms;
 * the handler then calls flushAllTasks, which moves the stored configs into RecordCache and starts
 * the worker loop in processTasks. That loop takes the first cached record, waits out the exposure
 * interval and then waits for a focused, matching activity. It then posts showPopup to the UI
 * thread and sets paused until the popup's dismiss callback clears it. The running, paused and
 * interrupted flags are shared between the worker thread and the UI-thread callbacks.
 */
package app.ad.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.common.ActivityHolder;
import app.ad.core.AdShower;
import app.launch.AppLauncherFactory;
import app.ad.popup.PopupController;
import ad.util.Logger2;
import ad.util.SdkContext;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import analytics.tracking.AnalyticsReporter;
import app.ad.util.pkg.PackageUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AdPopupManager {
    private final PopupHandler handler;
    /**
     * Set while a processTasks loop is active, so a second call returns at once after calling
     * onFinish.
     */
    private boolean running;
    /**
     * Set by flushAllTasks when new records arrive, making the activity-wait loop abandon the
     * current record and restart from the first cached record.
     */
    private boolean interrupted;
    /**
     * True from when a popup is scheduled until its onDismiss; while true the worker loop sleeps
     * in 300 ms steps without taking records.
     */
    private boolean paused;
    /**
     * Keyed by package name, so a later ad for the same package replaces the earlier one.
     */
    private final Map<String, BaseAdInfo> pendingAds = new HashMap<>();
    /**
     * Keyed by ad id, so repeated ids added before a flush keep only the last config.
     */
    private final Map<Long, AdConfig> tasks = new HashMap<>();

    private AdPopupManager() {
        // Bound to the main looper, so the debounced flush message from addTask is delivered on
        // the main thread.
        this.handler = new PopupHandler(Looper.getMainLooper(), this);
    }

    private static class SingletonHolder {
        private static final AdPopupManager instance = new AdPopupManager();

        public static AdPopupManager getInstance() {
            return instance;
        }
    }

    public static AdPopupManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private AdShower adShower = new AdShower(SdkContext.getAppContext());

    private boolean canDisplay(AdConfig config) {
        // A popScene of zero requires the foreground activity to be the one recorded as the
        // download start; any other value accepts any activity.
        return config.getPopScene() != 0 || isCurrentActivity(config);
    }

    /**
     * Tries AdShower.tryLaunch first and falls back to the launcher from AppLauncherFactory only
     * when that returns false; any error is logged, not rethrown.
     */
    private void startTask(final AdConfig config) {
        try {
            String deeplink = config.getDeeplink();
            String packageName = config.getPackageName();
            String validationInfo = config.getValidationInfo();
            if (!adShower.tryLaunch(validationInfo, packageName, deeplink)) {
                AppLauncherFactory.create().launch(SdkContext.getApplication(), deeplink, packageName);
            }
        } catch (Throwable e) {
            Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 136), e);
        }
    }

    private PopupController dialog;

    /**
     * Reports an event whose value depends on whether the current activity matches, then replaces
     * any open popup with one built from the style. onShow removes the record and pushes the
     * stored timestamp forward, onDismiss clears paused and stores the current time, and onOpen
     * closes the popup and launches the target.
     */
    private void showPopup(AdConfig config, ActivatePopupStyleType style, long timestamp) {
        String upId = config.getUpId();
        String name = StringDecoder.decode(new byte[]{}, 209);
        String value = isCurrentActivity(config) ? TextDecoder.decode(new byte[]{}, 49) : TextDecoder.decode(new byte[]{}, 172);
        AnalyticsReporter.reportEvent(upId, name, value, timestamp, "");

        // Closing first keeps at most one popup referenced by the dialog field.
        dismissPopup();
        dialog = style.create();
        dialog.show(config, new PopupController.Callback() {
            @Override
            public void onDismiss() {
                // Clearing paused lets the worker loop move on to the next cached record.
                paused = false;
                dialog = null;
                AnalyticsReporter.reportEvent(config.getUpId(), StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 6), timestamp, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The worker loop measures popExposedIntervalTime against this stored
                        // timestamp before showing the next popup.
                        RecordCache.setTimestamp(System.currentTimeMillis());
                    }
                });

            }

            @Override
            public void onOpen(View v) {
                AnalyticsReporter.reportEvent(config.getUpId(), TextDecoder.decode(new byte[]{}, 161), TextDecoder.decode(new byte[]{}, 113), timestamp, "");
                dismissPopup();
                startTask(config);
            }

            @Override
            public void onShow() {
                AnalyticsReporter.reportEvent(config.getUpId(), StringDecoder.decode(new byte[]{}, 244), style == ActivatePopupStyleType.POPUP_A ? StringDecoder.decode(new byte[]{}, 151) : TextDecoder.decode(new byte[]{}, 173), timestamp, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        RecordCache.removeRecord(config);
                        // Example: with popExposedTime 5000 the stored timestamp sits 5 s ahead,
                        // so the loop's elapsed value stays below the interval for longer and the
                        // next popup waits.
                        RecordCache.setTimestamp(System.currentTimeMillis() + config.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onCancel(View v) {
                dismissPopup();
            }
        });
    }

    /**
     * Example: timestamp 1000 and installCacheTime 60000 give elapsed from currentTime 61000
     * onward.
     */
    private boolean isDelayElapsed(AdConfig config, long currentTime) {
        return currentTime - config.getTimestamp() >= config.getInstallCacheTime();
    }

    /**
     * True only while installCacheTime has not yet passed since the config timestamp and the
     * package is installed.
     */
    private boolean shouldShow(AdConfig config, long timestamp) {
        if (isDelayElapsed(config, timestamp)) return false;
        if (!PackageUtils.isInstalled(SdkContext.getApplication(), config.getPackageName())) return false;
        return true;
    }

    private void dismissPopup() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * onStart runs on the worker thread before the running check, so a flush still moves tasks
     * into the cache while another loop is active, and that loop picks them up. The loop ends once
     * RecordCache is empty.
     */
    public void processTasks(final PopupCallback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onStart();
                if (running) {
                    if (callback != null) callback.onFinish();
                    return;
                }
                running = true;
                while (!RecordCache.isEmpty()) {
                    if (paused) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            String message = e.getMessage();
                            Logger2.error(StringDecoder.decode(new byte[]{}, 97), message);
                        }
                        continue;
                    }
                    AdConfig config = RecordCache.getFirstRecord();
                    if (config == null) {
                        // A null first record while the cache is not empty clears the whole cache.
                        RecordCache.clear();
                        continue;
                    }
                    long currentTime = System.currentTimeMillis();
                    // Leaving this block drops the record from the cache
                    evaluate:
                    if (shouldShow(config, currentTime)) {
                        // Example: interval 10000 with the last timestamp 4000 ms ago gives
                        // elapsed 4000, so validity is checked as of currentTime + 10000 and, if
                        // it still holds, the thread sleeps 6000 ms.
                        long interval = config.getPopExposedIntervalTime();
                        long elapsed = currentTime - RecordCache.getTimestamp();
                        if (elapsed < interval) {
                            // A record that would lapse, or whose package is gone, by the end of
                            // the wait is dropped without waiting.
                            if (!shouldShow(config, currentTime + interval)) break evaluate;
                            try {
                                Thread.sleep(interval - elapsed);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Polls every 300 ms until a focused activity is present that canDisplay
                        // accepts, or until a flush sets interrupted.
                        while (!interrupted) {
                            Activity activity = ActivityHolder.getInstance().getActivity();
                            if (activity != null && activity.hasWindowFocus() && canDisplay(config))
                                break;
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                String message = e.getMessage();
                                Logger2.error(TextDecoder.decode(new byte[]{}, 51), message);
                            }
                        }
                        if (interrupted) {
                            // Resetting the flag and continuing keeps the current record cached,
                            // so it is reconsidered alongside the newly saved records.
                            interrupted = false;
                            continue;
                        } else {
                            // Checked again because the waits above may have outlasted
                            // installCacheTime.
                            if (shouldShow(config, System.currentTimeMillis())) {
                                // Set before posting so the next iteration sleeps instead of
                                // showing a second popup; the record stays cached until onShow
                                // removes it.
                                paused = true;
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPopup(config, ActivatePopupStyleType.typeOf(config.getPopStyle()), System.currentTimeMillis());
                                    }
                                });
                                continue;
                            }
                        }
                    }
                    RecordCache.removeRecord(config);
                }
                running = false;

                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Only ads flagged isPopupActivate are queued. Calls within 300 ms of each other cancel the
     * pending message, so a single flush handles the whole batch.
     */
    public void addTask(BaseAdInfo baseAdInfo, long installTime) {
        if (baseAdInfo != null && baseAdInfo.isPopupActivate()) {
            AdConfig config = AdConfig.from(baseAdInfo, installTime);
            tasks.put(config.getAdId(), config);
            this.handler.removeMessages(1001);
            this.handler.sendEmptyMessageDelayed(1001, 300L);
        }
    }

    public interface PopupCallback {
        void onStart();

        void onFinish();
    }

    public void process() {
        processTasks(null);
    }

    /**
     * Returns and forgets the ad recorded for this package, or null if none is recorded.
     */
    public BaseAdInfo removePendingAd(String packageName) {
        return pendingAds.remove(packageName);
    }


    public void addPendingAd(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) return;
        String packageName = baseAdInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) return;
        pendingAds.put(packageName, baseAdInfo);
    }

    private static class PopupHandler extends Handler {
        private WeakReference<AdPopupManager> ownerRef;

        PopupHandler(Looper looper, AdPopupManager owner) {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // The owner is held weakly, so a cleared reference makes the message a no-op.
            if (this.ownerRef == null) return;
            AdPopupManager owner = this.ownerRef.get();
            if (owner == null) return;
            if (msg.what == 1001) owner.flushAllTasks();
        }
    }

    /**
     * Copies the non-null configs out of tasks and clears it, then saves them to RecordCache;
     * interrupted becomes true only when at least one config was copied.
     */
    private void flushAllTasks() {
        processTasks(new PopupCallback() {
            public void onFinish() {
            }

            public void onStart() {
                List<AdConfig> records = new ArrayList();
                Iterator<Entry<Long, AdConfig>> it = tasks.entrySet().iterator();
                while (it.hasNext()) {
                    AdConfig config = it.next().getValue();
                    if (config != null) {
                        records.add(config);
                    }
                }
                tasks.clear();
                interrupted = !records.isEmpty();
                RecordCache.saveRecords(records, true);
            }
        });
    }

    /**
     * Compares the activity class name stored with the ad to the foreground activity's class name;
     * no foreground activity means no match.
     */
    private boolean isCurrentActivity(AdConfig config) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null) return false;
        return TextUtils.equals(config.getDownloadStartActivityClassName(), activity.getClass().getName());
    }
}
