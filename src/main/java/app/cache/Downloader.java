/*
 * Downloads URLs to local files on a fixed pool of four threads. download rejects a request if the
 * URL is already pending, if Wi-Fi is required but absent, or if the path is empty. Otherwise it
 * records the URL in pendingUrls and queues a DownloadTask. The task runs the HTTP request, writes
 * the body to the path, removes the URL from pendingUrls and reports the result through the
 * inherited notify methods. pendingUrls is shared by callers and worker threads, so it is a
 * synchronized set.
 */
package app.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.util.Logger2;
import ad.util.TimeUtils;
import app.http.api.ActiveFlagHolder;
import app.http.api.HttpResponse;
import app.io.StreamUtils;
import app.net.util.NetworkUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader extends BaseDownloader {

    public Context appContext;

    public ExecutorService executor;

    /**
     * Holds the URLs queued or in flight, so the same URL is not downloaded twice at once.
     */
    public Set<String> pendingUrls;

    /**
     * Request timeout passed to performRequest, three times TimeUtils.MILLIS_PER_MINUTE.
     */
    public static final int TIMEOUT_MS = 3 * TimeUtils.MILLIS_PER_MINUTE;


    public Downloader(Context context) {
        appContext = context.getApplicationContext();
        executor = Executors.newFixedThreadPool(4);
        pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    }

    public static Set getPendingUrls(Downloader downloader) {
        return downloader.pendingUrls;
    }

    /**
     * synchronized makes the contains check and the later add one step, so two callers cannot both
     * queue the same URL.
     */
    @Override
    public synchronized void download(final String url, final String path, final boolean isNotifySuccess, boolean onlyDownInWifi) {

        if (pendingUrls.contains(url))
            return;

        if (onlyDownInWifi && !NetworkUtils.isWifi(appContext))
            return;

        if (TextUtils.isEmpty(path))
            return;

        // The URL is added before the task is queued, so a repeat call made while the task waits
        // is already rejected.
        pendingUrls.add(url);
        executor.execute(new DownloadTask(url, path, isNotifySuccess));
    }


    public class DownloadTask implements Runnable {
        public String url;
        public String path;
        public boolean isNotifySuccess;

        public DownloadTask(String url, String path, boolean isNotifySuccess) {
            this.url = url;
            this.path = path;
            this.isNotifySuccess = isNotifySuccess;
        }

        @Override
        public void run() {
            ActiveFlagHolder holder = new ActiveFlagHolder();
            HttpResponse response = holder.performRequest(HttpRequest.a(url), TIMEOUT_MS);
            if (response != null && response.isSuccess()) {

                InputStream inputStream = response.getStream();

                if (inputStream != null) {

                    FileOutputStream outputStream = null;
                    byte[] buffer = new byte[8192];
                    int length = 0;

                    try {
                        // From API 26 onward, Files.copy streams the body and replaces any
                        // existing file at the path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(inputStream, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            outputStream = new FileOutputStream(path);
                            // Each read asks for buffer.length / 8 bytes, which is 8192 / 8 =
                            // 1024, so only the first kilobyte of the buffer is used.
                            while ((length = inputStream.read(buffer, 0, buffer.length / 8)) != -1) {
                                outputStream.write(buffer, 0, length);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 194) + e.getMessage() + StringDecoder.decode(new byte[]{}, 17) + url);
                        // The early return skips notifySuccess, but the finally block still closes
                        // both streams and clears the URL.
                        notifyFailed(url, -1);
                        return;
                    } finally {
                        StreamUtils.closeQuietly(outputStream);
                        StreamUtils.closeQuietly(inputStream);

                        // Clearing the URL here lets a later download call fetch it again.
                        if (getPendingUrls(Downloader.this) != null && !getPendingUrls(Downloader.this).isEmpty()) {
                            getPendingUrls(Downloader.this).remove(url);
                        }

                    }
                }

                // Reached only when no exception was thrown.
                notifySuccess(url, isNotifySuccess);
            } else {

                if (response == null) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 229) );

                } else {
                    String tag;
                    String msg;

                    // An empty status message selects the shorter log form, which holds only the
                    // status code and the URL.
                    if (TextUtils.isEmpty(response.getStatusMessage())) {
                        tag = StringDecoder2.decode(new byte[]{}, 74);
                        msg = StringDecoder.decode(new byte[]{}, 161) + response.getStatusCode() + StringDecoder2.decode(new byte[]{}, 22) + url;
                    } else {
                        tag = StringDecoder2.decode(new byte[]{}, 46);
                        msg = StringDecoder.decode(new byte[]{}, 161) + response.getStatusCode() + StringDecoder.decode(new byte[]{}, 180) + response.getStatusMessage() + StringDecoder2.decode(new byte[]{}, 66) + url;
                    }

                    Logger2.error(tag, msg);
                }

                // On the failure path the URL is cleared before listeners hear of it, so a
                // listener may retry at once.
                pendingUrls.remove(url);
                notifyFailed(url, -1);
            }
        }
    }


}
