/*
 * Starts an ad APK download through WorkCacheManager and turns the task's events into calls on
 * InstallCallback2, keeping running, status and filePath as the task's last known state.
 * setListener has to come before startDownload for onDownloadStart to reach the listener.
 * openDownloadedFile works only after a success event has set filePath.
 */
package app.ad.install;

import android.content.Context;

import java.io.File;

import ads.mediation.util.FileLauncher;
import app.download.worker.TaskEvent;
import app.download.worker.WorkCacheManager;

/**
 * One ad's APK download: WorkCacheManager fetches it in the background and its events come back here as the
 * listener's start, progress, success (with the file) and failure. status follows the platform's download codes.
 */
public class DownloadTask {
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public final Context context;
    public InstallCallback2 listener;
    public boolean running;
    public int status;
    public String filePath;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(InstallCallback2 listener) {
        this.listener = listener;
    }

    public void startDownload(String url, String packageName) {
        running = true;
        status = STATUS_RUNNING;
        WorkCacheManager manager = WorkCacheManager.getInstance(context);
        // The package name becomes the file name of the download.
        long taskId = manager.submit(new WorkCacheManager.TaskConfig(url).setFileName(packageName));
        manager.addListener(taskId, new WorkCacheManager.TaskListener() {
            @Override
            public void onEvent(TaskEvent event) {
                onTaskEvent(event);
            }
        });
        if (listener != null) {
            listener.onDownloadStart(this);
        }
    }

    /** DownloadWorker's codes: 0 done (the file's path), 1 failed, 2 progress. */
    public void onTaskEvent(TaskEvent event) {
        // Progress keeps running true and status RUNNING; every other code ends the task.
        if (event.getCode() == 2) {
            if (listener != null) {
                listener.onDownloadProgress(this, event.getProgress());
            }
            return;
        }
        running = false;
        if (event.getCode() == 0) {
            status = STATUS_SUCCESSFUL;
            filePath = event.getMessage();
            if (listener != null) {
                listener.onDownloadSuccess(this, filePath);
            }
        } else {
            status = STATUS_FAILED;
            if (listener != null) {
                listener.onDownloadFailed(this, status);
            }
        }
    }

    /** Opens the downloaded APK with the package installer. */
    public void openDownloadedFile() {
        // filePath is null until a code-0 event, so this must follow onDownloadSuccess.
        FileLauncher.openFile(context, new File(filePath));
    }
}
