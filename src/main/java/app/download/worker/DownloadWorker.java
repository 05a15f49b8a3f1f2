package app.download.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;
import notification.NotificationHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download that WorkCacheManager enqueues: fetches the url into the target folder under the task's name,
 * trying again up to its retries, and tells the task's listener through a TaskEvent (code 0 done, 1 failed,
 * 2 progress); a download that is not silent shows its progress in a notification.
 */
public class DownloadWorker extends Worker {

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String url = input.getString(TextDecoder.decode(new byte[]{}, 149));
        String path = input.getString(StringDecoder.decode(new byte[]{}, 184));
        long taskId = input.getLong(StringDecoder.decode(new byte[]{}, 196), 0);
        int retries = input.getInt(StringDecoder.decode(new byte[]{}, 229), 1);
        String name = input.getString(TextDecoder.decode(new byte[]{}, 33));
        boolean silent = input.getBoolean(TextDecoder.decode(new byte[]{}, 141), false);
        String label = input.getString(TextDecoder.decode(new byte[]{}, 159));
        File target = new File(path, name);
        for (int attempt = 0; attempt < Math.max(1, retries); attempt++) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    continue;
                }
                InputStream in = response.body().byteStream();
                long total = response.body().contentLength();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int shown = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != shown) {
                            shown = progress;
                            EventBus.getDefault().post(new TaskEvent(taskId, 2, progress, System.currentTimeMillis()));
                            if (!silent) {
                                NotificationHelper.getInstance(getApplicationContext()).notifyProgress(url, label, progress);
                            }
                        }
                    }
                }
                if (!silent) {
                    NotificationHelper.getInstance(getApplicationContext()).cancelNotificationByKey(url);
                }
                EventBus.getDefault().post(new TaskEvent(taskId, 0, target.getPath()));
                return Result.success();
            } catch (Exception e) {
                // try again
            }
        }
        EventBus.getDefault().post(new TaskEvent(taskId, 1, url));
        return Result.failure();
    }
}
