/*
 * Exit button handler. It reports an event carrying the closeEvent value, cancels any download for
 * the config URL, then finishes the activity and ends the process. Forced and non-forced configs
 * differ only in the decoded key and event name they send.
 */
package app.config.server;

import android.view.View;

import com.galriren.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.download.worker.WorkCacheManager;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * 退出按钮点击监听器
 *
 * 按是否强制上报关闭事件，取消当前链接的下载，然后结束 Activity 并退出进程。
 */
public class ExitClickListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    public final int closeEvent;

    public ExitClickListener(ShowUpdateDialogTask task, int closeEvent) {
        this.task = task;
        this.closeEvent = closeEvent;
    }

    @Override
    public void onClick(View v) {
        // Both branches build a one-entry map and cancel the same URL. isForced only selects which
        // key and event name are reported.
        if (task.config.isForced()) {
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 192), closeEvent);
            EventReporter.trackEventObjects(StringDecoder.decode(new byte[]{}, 222), map);
            WorkCacheManager wm = task.helper.downloader;
            // When the helper has no downloader, only the event is reported.
            if (wm != null) {
                wm.cancel(task.config.getUrl());
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecoder2.decode(new byte[]{}, 64), closeEvent);
            EventReporter.trackEventObjects(StringDecoder2.decode(new byte[]{}, 135), map);
            WorkCacheManager wm = task.helper.downloader;
            if (wm != null) {
                wm.cancel(task.config.getUrl());
            }
        }
        task.activity.finish();
        // Exit status 0 ends the whole process, not just this activity.
        System.exit(0);
    }
}
