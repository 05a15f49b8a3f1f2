/*
 * Tests BitmapCache.loadBitmap, whose results come back through a LoadCallback. Each callback
 * appends either the decoded bitmap's size or "failed" to one shared list. await then runs the
 * main looper until the expected number of answers has arrived. The first test seeds the cache's
 * URL-to-path map with a real PNG. The second makes two requests for an unseeded URL and expects
 * both callers to hear of the failure.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Images for the ad and banner views: a cached file is decoded for the view, every waiting view is answered. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    /**
     * A copy-on-write list, so answers added from a loader thread and reads on the test thread
     * don't race.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    BitmapCache.LoadCallback callback() {
        return new BitmapCache.LoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // Recorded as width x height, for example "20x10" for the image written in the
                // first test, so the assertion checks the decoded dimensions.
                results.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onFailure(String url, String reason) {
                results.add("failed");
            }
        };
    }

    void await(int count) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, which is about five seconds, and stops as soon as
        // count answers are in. A timeout does not fail here; the assertion that follows catches
        // it.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            // Runs the tasks posted to the main thread so far, so that callbacks posted there get
            // to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void cachedImageIsDecodedFromItsFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png");
        // Writes a 20 by 10 RGB PNG into the app's cache directory, which gives the decoder a real
        // file to read.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        BitmapCache cache = BitmapCache.getSharedCache();
        // Putting the URL's path straight into pathCache makes the load read this file instead of
        // fetching the URL.
        cache.pathCache.put("http://cdn/banner.png", file.getPath());
        cache.loadBitmap(RuntimeEnvironment.getApplication(), "http://cdn/banner.png", callback());
        await(1);
        assertEquals(Arrays.asList("20x10"), results);
    }

    @Test
    public void everyViewWaitingForTheUrlIsAnsweredWhenTheLoadFails() throws Exception {
        // the URL's split point is a hidden string: the load fails where it decides
        BitmapCache.getSharedCache().loadBitmap(RuntimeEnvironment.getApplication(), "http://cdn/a.png", callback());
        // This second request for the same URL is made before either result is awaited. Both
        // callbacks must still be answered.
        BitmapCache.getSharedCache().loadBitmap(RuntimeEnvironment.getApplication(), "http://cdn/a.png", callback());
        await(2);
        assertEquals(Arrays.asList("failed", "failed"), results);
    }
}
