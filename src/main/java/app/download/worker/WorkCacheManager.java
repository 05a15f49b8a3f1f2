/*
 * Schedules file downloads through WorkManager and routes their progress events back to per-task
 * listeners. submit records the url's silent and resumable flags, fills in a default file name and
 * calls enqueue. enqueue builds the target path, derives a task id from the url hash, stores the
 * config under that id, packs its fields into worker input Data and enqueues a unique
 * DownloadWorker request tagged with the id. TaskEvent objects posted on the default EventBus
 * reach onMessageEvent, which hands each one to the listener registered for its task id. cancel
 * maps a url back to its task id and clears that task's state from every map.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;
import notification.NotificationHelper;
import ads.mediation.util.AppLog;
import ads.mediation.util.PreferenceStore;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkCacheManager {
    public static WorkCacheManager instance;
    public Context context;
    /**
     * Task id to the config it was enqueued with. enqueue adds entries and cancel removes them.
     */
    public HashMap<Long, TaskConfig> idMap;
    /**
     * Keyed by task id; onMessageEvent looks up the receiver for each event here.
     */
    public HashMap<Long, TaskListener> listeners;
    /**
     * Keyed by url. submit fills this map and resumableByUrl, and cancel removes the url from
     * both.
     */
    public HashMap<String, Boolean> silentByUrl;
    public HashMap<String, Boolean> resumableByUrl;

    public WorkCacheManager(Context context) {
        this.context = context;
        idMap = new HashMap<>();
        silentByUrl = new HashMap<>();
        resumableByUrl = new HashMap<>();
        listeners = new HashMap<>();
        // Registering in the constructor means every instance receives TaskEvent posts from the
        // moment it is built.
        EventBus.getDefault().register(this);
    }

    /**
     * Only the first call creates the instance, so the context passed then is the one kept; later
     * context arguments are ignored.
     */
    public static WorkCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkCacheManager(context);
        }
        return instance;
    }

    /**
     * The url is matched by scanning every config in idMap and comparing its url. The first match
     * supplies the task id used for every removal below.
     */
    public void cancel(String url) {
        try {
            // Look up the task id for this url; 0 when none matches.
            long matchedId = 0;
            if (idMap != null) {
                for (Long taskId : idMap.keySet()) {
                    String taskUrl = TaskConfig.getUrl(idMap.get(taskId));
                    if (!TextUtils.isEmpty(taskUrl) && url.equals(taskUrl)) {
                        matchedId = taskId;
                        break;
                    }
                }
            }
            // A notification keyed by the url is cleared only for urls submitted as resumable. The
            // containsKey check prevents unboxing a null Boolean.
            if (resumableByUrl != null && resumableByUrl.containsKey(url) && resumableByUrl.get(url)) {
                NotificationHelper.getInstance(context).cancelNotificationByKey(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(matchedId));
            if (listeners != null && listeners.containsKey(matchedId)) {
                listeners.remove(matchedId);
            }
            if (idMap != null && idMap.containsKey(matchedId)) {
                idMap.remove(matchedId);
            }
            if (silentByUrl != null && silentByUrl.containsKey(url)) {
                silentByUrl.remove(url);
            }
            if (resumableByUrl != null && resumableByUrl.containsKey(url)) {
                resumableByUrl.remove(url);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * The display name is the text after the last occurrence of a decoded delimiter. It is
     * computed only when the url contains a decoded marker; otherwise it stays empty.
     */
    public final long enqueue(TaskConfig config) {
        String name = TaskConfig.getFileName(config);
        String path = TaskConfig.getTag(config);
        String url = TaskConfig.getUrl(config);
        String displayName = "";
        if (url.indexOf(TextDecoder.decode(new byte[]{}, 223)) != -1) {
            displayName = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, 4))+1);
        }
        // replaceAll treats its first argument as a regular expression, so every match is removed
        // from the name.
        if (displayName.contains(StringDecoder.decode(new byte[]{}, 25))) {
            displayName = displayName.replaceAll(TextDecoder.decode(new byte[]{}, 149),"");
        }
        String logMessage = StringDecoder.decode(new byte[]{}, 33) + displayName;
        AppLog.logDebugTagged(TextDecoder.decode(new byte[]{}, 48), logMessage);
        File targetFile ;
        // The config's tag serves as the output directory. An empty tag falls back to the cache
        // directory path.
        if (!TextUtils.isEmpty(path)) {
            targetFile = new File(path, displayName);
        }else{
            targetFile = new File(getCacheDirPath(context), displayName);
        }
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        // The task id is the hash of the url, truncated to an int.
        long taskId = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & ~0L);
        // An existing id means the same url hash was enqueued before. Its work is cancelled and
        // its listener dropped before the config is replaced.
        if (idMap.containsKey(taskId)) {
            cancelTask(taskId);
        }
        idMap.put(taskId, config);
        // The input carries the url, target path, task id, resumable and silent flags, retries,
        // priority, file name and label under decoded keys.
        Data.Builder builder = new Data.Builder().putString(TextDecoder.decode(new byte[]{}, 149), url)
                .putString(StringDecoder.decode(new byte[]{}, 184), targetFile.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 196), taskId)
                .putBoolean(TextDecoder.decode(new byte[]{}, 113), TaskConfig.isResumable(config))
                .putInt(StringDecoder.decode(new byte[]{}, 229), TaskConfig.getRetries(config))
                .putInt(StringDecoder.decode(new byte[]{}, 3), TaskConfig.getPriority(config))
                .putBoolean(TextDecoder.decode(new byte[]{}, 141), TaskConfig.isSilent(config))
                .putString(TextDecoder.decode(new byte[]{}, 33), name)
                .putString(TextDecoder.decode(new byte[]{}, 159), TaskConfig.getLabel(config));
        Data input = builder.build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(taskId)).setInputData(input).build();
        // The unique work name is the task id. Under KEEP, a new request is dropped while
        // unfinished work with that name exists; cancelled work counts as finished, so a
        // re-enqueue after cancelTask goes through.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        // Only the most recently enqueued id is kept, because each call overwrites the same
        // preference.
        PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 97), TextDecoder.decode(new byte[]{}, 66), String.valueOf(taskId));
        return taskId;
    }

    /**
     * Any listener already registered for the id is replaced.
     */
    public void addListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    /**
     * Unlike cancel, this leaves idMap and both url maps untouched and removes only the work and
     * the listener.
     */
    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * Returns 0 when config is null; otherwise returns the id computed by enqueue.
     */
    public long submit(TaskConfig config) {
        long taskId = 0;
        if (config != null) {
            silentByUrl.put(TaskConfig.getUrl(config), TaskConfig.isSilent(config));
            resumableByUrl.put(TaskConfig.getUrl(config), TaskConfig.isResumable(config)); // Store resumable flag
            if (TextUtils.isEmpty(TaskConfig.getFileName(config))) {
                // A missing name becomes the current time in milliseconds, such as a 13-digit
                // string like 1712345678901.
                config.setFileName(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueue(config);
        }
        return taskId;
    }

    /**
     * External cache is preferred and internal cache is the fallback; a decoded suffix is appended
     * to either path.
     */
    public final String getCacheDirPath(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        return (externalCacheDir == null ? context.getCacheDir().getPath() : externalCacheDir.getPath()) + TextDecoder.decode(new byte[]{}, 31);
    }

    /**
     * Delivery happens on the main thread whatever thread posted the event. Events whose task id
     * has no listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        if (event != null) {
            TaskListener listener = listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    public interface TaskListener {
        void onEvent(TaskEvent event);
    }

    /**
     * Builder-style setters each return this, so calls can be chained. Defaults are 1 retry,
     * priority 1, an empty label and tag, and a null file name until one is set. The static
     * getters dereference their argument, so a null config throws NullPointerException.
     */
    public static class TaskConfig {
        public String url;
        public String fileName;
        public String label = "";
        public String tag = "";
        public int retries = 1;
        public int priority = 1;
        public boolean silent;
        public boolean resumable;

        /**
         * The constructor sets only the url. The tag has no setter and keeps its empty default
         * unless the public field is assigned.
         */
        public TaskConfig(String url) {
            this.url = url;
        }

        public static int getPriority(TaskConfig config) {
            return config.priority;
        }

        public static String getTag(TaskConfig config) {
            return config.tag;
        }

        public static String getUrl(TaskConfig config) {
            return config.url;
        }

        public static String getFileName(TaskConfig config) {
            return config.fileName;
        }

        public static boolean isResumable(TaskConfig config) {
            return config.resumable;
        }

        public static String getLabel(TaskConfig config) {
            return config.label;
        }

        public static boolean isSilent(TaskConfig config) {
            return config.silent;
        }

        public static int getRetries(TaskConfig config) {
            return config.retries;
        }

        public TaskConfig setResumable(boolean resumable) { // Setter for resumable
            this.resumable = resumable;
            return this;
        }

        public TaskConfig setLabel(String label) {
            this.label = label;
            return this;
        }

        public TaskConfig setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskConfig setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public TaskConfig setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public TaskConfig setRetries(int retries) {
            this.retries = retries;
            return this;
        }
    }
}
