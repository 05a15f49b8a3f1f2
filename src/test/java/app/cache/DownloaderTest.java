package app.cache;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Creative downloads: a failed URL is answered, and may be asked for again. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Test
    public void failedDownloadIsReportedEachTimeItIsAskedFor() throws Exception {
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication());
        CountDownLatch[] failed = {new CountDownLatch(1), new CountDownLatch(1)};
        int[] attempt = {0};
        downloader.setListener(new DownloadListener2() {
            @Override
            public void onDownloadSuccess(String url, boolean isNotifySuccess) {
            }

            @Override
            public void onDownloadFailed(String url, int code) {
                failed[attempt[0]].countDown();
            }
        });
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c").getPath();
        // the request's method name is hidden, so the download fails where it decides
        downloader.download("http://localhost:1/c.png", path, false, false);
        assertTrue(failed[0].await(10, TimeUnit.SECONDS));
        attempt[0] = 1;
        downloader.download("http://localhost:1/c.png", path, false, false);
        assertTrue(failed[1].await(10, TimeUnit.SECONDS));
    }
}
