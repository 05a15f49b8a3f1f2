/*
 * When run, this Runnable passes the task's helper, activity, config and forceDownload flag to
 * UpdateDialogHelper.scheduleDownloadStatic.
 */
package app.config.server;

/**
 * 调度下载的 Runnable
 */
public class CallbackRunnable implements Runnable {
    public final ShowUpdateDialogTask task;

    public CallbackRunnable(ShowUpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateDialogHelper.scheduleDownloadStatic(task.helper, task.activity, task.config, task.forceDownload);
    }
}
