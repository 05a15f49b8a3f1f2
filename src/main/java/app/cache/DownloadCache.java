/*
 * Process-wide CacheManager singleton that pairs a size-capped DiskCache with a Downloader. init
 * must run with a Context before getInstance, which returns null until then. Repeat init calls
 * leave the first instance in place.
 */
package app.cache;

import android.content.Context;

import app.ads.sdk.core.common.util.FileUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class DownloadCache extends CacheManager {

    public static volatile DownloadCache instance = null;

    public static DownloadCache getInstance() {
        return instance;
    }


    public DownloadCache(KeyValueStore kvStore, BaseDownloader downloader) {
        super(kvStore, downloader);
    }

    public static void init(Context context) {
        // Double-checked locking on the volatile field stops concurrent init calls from building
        // two caches.
        if (instance == null) {
            synchronized (DownloadCache.class) {
                if (instance == null) {
                    // 200 * 1024 * 1024 gives a cap of 209,715,200 bytes, which is passed to
                    // DiskCache.open.
                    long maxSize = 200 * 1024 * 1024L;
                    String parentPath = FileUtils.getInternalDirPath(context, StringDecoder.decode(new byte[]{}, 241));
                    DiskCache kvStore = DiskCache.open(parentPath, maxSize);

                    Downloader downloader = new Downloader(context);

                    instance = new DownloadCache(kvStore, downloader);
                }
            }
        }
    }
}
