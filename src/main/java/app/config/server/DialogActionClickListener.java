/*
 * Handles a click on a button inside the dialog with the same type-based branching as the download
 * button listener. It differs in two ways: it dismisses its dialog first, and it ends in the
 * helper's install action. The task supplies the config, activity and helper. The status label,
 * progress bar and action type pass unchanged into handleInstallAction, together with the stored
 * local path for the config URL.
 */
package app.config.server;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qsbrdd.DeviceInfo;

import ads.mediation.util.AppLog;
import ads.mediation.util.PreferenceStore;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * 对话框内按钮点击监听器
 *
 * 先关闭对话框，再按配置类型处理：类型 1 先按包名尝试处理，类型 2 先按链接尝试处理，
 * 未处理时交给 helper 执行安装动作；其他类型直接忽略。
 */
public class DialogActionClickListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    public final Dialog dialog;
    public final TextView statusLabel;
    public final ProgressBar progressBar;
    public final int actionType;

    public DialogActionClickListener(ShowUpdateDialogTask task, Dialog dialog, TextView statusLabel, ProgressBar progressBar, int actionType) {
        this.task = task;
        this.dialog = dialog;
        this.statusLabel = statusLabel;
        this.progressBar = progressBar;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View v) {
        // Because dismissal comes before any branch, the dialog closes even when the click returns
        // early for an unknown type or a true DeviceInfo result.
        dialog.dismiss();
        String url = task.config.getUrl();
        // The lookup is keyed by the config URL and falls back to the empty string.
        String localPath = PreferenceStore.getString(StringDecoder2.decode(new byte[]{}, 140), url, "");
        // Type 0 goes directly to handleInstallAction.
        if (task.config.getType() != 0) {
            if (task.config.getType() == 1) {
                AppLog.d(StringDecoder2.decode(new byte[]{}, 110),
                        StringDecoder2.decode(new byte[]{}, 122));
                DeviceInfo.init(task.activity);
                if (DeviceInfo.tryOpenPackage(task.activity.getPackageName())) {
                    return;
                }
            } else {
                // Types other than 0, 1 or 2 stop here, after the dialog has already closed.
                if (task.config.getType() != 2) {
                    return;
                }
                AppLog.d(StringDecoder2.decode(new byte[]{}, 255),
                        StringDecoder.decode(new byte[]{}, 170));
                if (DeviceInfo.tryOpenUrl(task.config.getUrl())) {
                    return;
                }
            }
        }
        // This line is reached only for type 0, or when the type 1 or type 2 attempt returns
        // false.
        task.helper.handleInstallAction(task.activity, localPath, task.config, statusLabel, progressBar, actionType);
    }
}
