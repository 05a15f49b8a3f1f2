/*
 * Close handler for the dialog. It reports an event with the closeEvent value, cancels any
 * download for the config URL, then dismisses the dialog and leaves the activity running. As in
 * the exit listener, forced and non-forced configs differ only in the key and event name sent.
 */
package app.config.server;

import android.app.Dialog;
import android.view.View;

import com.galriren.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.download.worker.WorkCacheManager;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * 对话框关闭监听器
 *
 * 按是否强制上报关闭事件，取消当前链接的下载并关闭对话框。
 */
public class ReportDismissClickListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    public final int closeEvent;
    public final Dialog dialog;

    public ReportDismissClickListener(ShowUpdateDialogTask task, int closeEvent, Dialog dialog) {
        this.task = task;
        this.closeEvent = closeEvent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // isForced picks the map key and event name; the cancel step is identical in both
        // branches.
        if (task.config.isForced()) {
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 176), closeEvent);
            EventReporter.trackEventObjects(StringDecoder2.decode(new byte[]{}, 204), map);
            WorkCacheManager wm = task.helper.downloader;
            // When the helper has no downloader, only the event is reported.
            if (wm != null) {
                wm.cancel(task.config.getUrl());
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecoder2.decode(new byte[]{}, 253), closeEvent);
            EventReporter.trackEventObjects(StringDecoder.decode(new byte[]{}, 26), map);
            WorkCacheManager wm = task.helper.downloader;
            if (wm != null) {
                wm.cancel(task.config.getUrl());
            }
        }
        // Dismissal comes last, after reporting and cancelling. Unlike ExitClickListener, nothing
        // here finishes the activity or exits.
        dialog.dismiss();
    }
}
