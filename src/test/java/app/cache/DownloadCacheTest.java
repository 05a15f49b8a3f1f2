/*
 * Checks that the shared DownloadCache reports a failing URL through its CacheListener on every
 * load, not only the first. Each load's failure is awaited on its own latch, so the second load
 * must produce a failure of its own.
 */
package app.cache;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Creatives cached by the app's DownloadCache: a failed URL is answered, and may be asked for again. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTest {

    @Test
    public void failedDownloadIsReportedEachTimeItIsAskedFor() throws Exception {
        // One latch per load; attempt[0] picks the latch the listener counts down.
        CountDownLatch[] failed = {new CountDownLatch(1), new CountDownLatch(1)};
        // Held in arrays because the anonymous listener can only capture effectively final
        // variables.
        int[] attempt = {0};
        DownloadCache cache = DownloadCache.getInstance();
        cache.addListener(new CacheManager.CacheListener() {
            @Override
            public void onSuccess(String path) {
            }

            @Override
            public void onFailure(String url) {
                failed[attempt[0]].countDown();
            }
        });
        // the request's method name is hidden, so the download fails where it decides
        cache.load("http://localhost:1/c.png", false);
        // The 10-second bound turns a hung download into a test failure instead of a blocked run.
        assertTrue(failed[0].await(10, TimeUnit.SECONDS));
        // Switched only after the first failure arrived, so failed[1] waits for the second load's
        // report.
        attempt[0] = 1;
        cache.load("http://localhost:1/c.png", false);
        assertTrue(failed[1].await(10, TimeUnit.SECONDS));
    }
}
