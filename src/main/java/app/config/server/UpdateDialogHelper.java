/*
 * Does the update dialog's download and install work around one shared WorkCacheManager. download
 * submits the APK url, updates the dialog views when they are given, and on success keeps the
 * local path in PreferenceStore under the url and opens an install prompt. handleDownloadAction
 * and handleInstallAction reuse a path only while its file exists and download again otherwise.
 * Passing null views runs the download with no on-screen feedback, as scheduleDownloadStatic and
 * the install fallback do.
 */
package app.config.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import ads.mediation.util.PreferenceStore;
import app.config.R;
import app.download.worker.TaskEvent;
import app.download.worker.WorkCacheManager;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/** The update dialog's work: download the APK (WorkCacheManager), keep its path by url, offer and start its install. */
public class UpdateDialogHelper {
    public final ShowUpdateDialogTask task;
    public WorkCacheManager downloader;

    public UpdateDialogHelper(ShowUpdateDialogTask task) {
        this.task = task;
        this.downloader = WorkCacheManager.getInstance(task.activity.getApplicationContext());
    }

    public static void scheduleDownloadStatic(UpdateDialogHelper helper, Activity activity,
                                              ShowUpdateDialogTask.Config config, boolean forceDownload) {
        // Only a forced download starts here, and it runs without views, so nothing on screen
        // changes.
        if (forceDownload) {
            helper.download(config, null, null, null);
        }
    }

    /** Installs the APK when it is downloaded already, else downloads it. */
    public void handleDownloadAction(Activity activity, String localPath, ShowUpdateDialogTask.Config config,
                                     TextView downloadLabel, TextView statusLabel, ProgressBar progressBar, int actionType) {
        // A path from an earlier download is installed only if the file still exists; a deleted
        // file falls back to a new download.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            handleInstallAction(activity, localPath, config, statusLabel, progressBar, actionType);
        } else {
            download(config, downloadLabel, statusLabel, progressBar);
        }
    }

    public void download(final ShowUpdateDialogTask.Config config, final TextView downloadLabel,
                         final TextView statusLabel, final ProgressBar progressBar) {
        // downloadLabel alone decides whether views are touched, so statusLabel and progressBar
        // must be non-null whenever it is given.
        if (downloadLabel != null) {
            downloadLabel.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            statusLabel.setText(R.string.update_downloading);
        }
        long taskId = downloader.submit(new WorkCacheManager.TaskConfig(config.getUrl()));
        downloader.addListener(taskId, new WorkCacheManager.TaskListener() {
            @Override
            public void onEvent(TaskEvent event) {
                // Code 0 is success and event.message is taken as the downloaded file's path. Any
                // other code re-enables the button so the user can try again.
                if (event.getCode() == 0) {
                    // The path is kept with the url as key, so a later tap can install without
                    // downloading again.
                    PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 253), config.getUrl(), event.message);
                    if (downloadLabel != null) {
                        progressBar.setProgress(100);
                        statusLabel.setText(R.string.update_downloaded);
                        offerInstall(event.message, statusLabel, progressBar);
                    }
                } else if (downloadLabel != null) {
                    downloadLabel.setEnabled(true);
                    statusLabel.setText(R.string.update_failed);
                }
            }
        });
    }

    /** The install prompt over the update dialog. */
    public void offerInstall(String localPath, TextView statusLabel, ProgressBar progressBar) {
        Dialog prompt = new Dialog(task.activity);
        prompt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prompt.setContentView(R.layout.payment_update_install);
        // The prompt's install button gets a DialogActionClickListener with action type 1 and the
        // dialog's status and progress views.
        prompt.findViewById(R.id.update_install).setOnClickListener(
                new DialogActionClickListener(task, prompt, statusLabel, progressBar, 1));
        prompt.show();
    }

    public void handleInstallAction(Activity activity, String localPath, ShowUpdateDialogTask.Config config,
                                    TextView statusLabel, ProgressBar progressBar, int actionType) {
        // Repeats the existence check so direct calls are covered too: with no file, the APK is
        // downloaded again without views.
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            download(config, null, null, null);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An ACTION_VIEW intent with the APK MIME type hands the file to the system package
            // installer. Any failure to start it shows the failed status when a label was given.
            intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            if (statusLabel != null) {
                statusLabel.setText(R.string.update_failed);
            }
        }
    }
}
