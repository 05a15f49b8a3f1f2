/*
 * Handles a dialog button click by using the config type on the shared task to choose between a
 * DeviceInfo attempt and the update helper's download action. The task supplies the config,
 * activity and helper. This listener's own labels, progress bar and action type pass unchanged
 * into handleDownloadAction. The stored local path keyed by the config URL is read before
 * branching, so the helper receives it whichever path leads there.
 */
package app.config.server;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qsbrdd.DeviceInfo;

import ads.mediation.util.AppLog;
import ads.mediation.util.PreferenceStore;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * 对话框按钮点击监听器
 *
 * 按配置类型处理：类型 1 先按包名尝试处理，类型 2 先按链接尝试处理，
 * 未处理时交给 helper 执行下载动作；其他类型直接忽略。
 */
public class ActionClickListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    public final TextView downloadLabel;
    public final TextView statusLabel;
    public final ProgressBar progressBar;
    public final int actionType;

    public ActionClickListener(ShowUpdateDialogTask task, TextView downloadLabel, TextView statusLabel, ProgressBar progressBar, int actionType) {
        this.task = task;
        this.downloadLabel = downloadLabel;
        this.statusLabel = statusLabel;
        this.progressBar = progressBar;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View view) {
        String url = this.task.config.getUrl();
        // If nothing is stored for this URL, the empty string is used as the local path.
        String localPath = PreferenceStore.getString(StringDecoder2.decode(new byte[]{}, 253), url, "");
        // Type 0 skips both DeviceInfo attempts and goes straight to the download action.
        if (this.task.config.getType() != 0) {
            if (this.task.config.getType() == 1) {
                AppLog.d(StringDecoder.decode(new byte[]{}, 80),
                        StringDecoder2.decode(new byte[]{}, 96));
                String packageName = this.task.activity.getPackageName();
                // DeviceInfo is initialised with the activity before tryOpenPackage is called. A
                // true result ends the click with no download.
                DeviceInfo.init(this.task.activity);
                if (DeviceInfo.tryOpenPackage(packageName)) {
                    return;
                }
            } else {
                // Any type other than 0, 1 or 2 returns here, so no download action runs.
                if (this.task.config.getType() != 2) {
                    return;
                }
                AppLog.d(StringDecoder2.decode(new byte[]{}, 118),
                        StringDecoder.decode(new byte[]{}, 127));
                // Only a false result from tryOpenUrl falls through to the download action.
                if (DeviceInfo.tryOpenUrl(this.task.config.getUrl())) {
                    return;
                }
            }
        }
        task.helper.handleDownloadAction(task.activity, localPath, task.config, downloadLabel, statusLabel, progressBar, actionType);
    }
}
