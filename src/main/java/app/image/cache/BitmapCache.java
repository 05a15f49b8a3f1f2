/*
 * Downloads images over HTTP, shrinks large ones, stores the resulting bytes in an app-private
 * directory and delivers bitmaps to callbacks keyed by URL. loadBitmap is the entry point: a URL
 * whose file is known and decodes is read back on a worker thread, a URL already being downloaded
 * just adds its callback to the waiting set, and any other URL registers a new set and enqueues a
 * request. The response handler reads the image bounds, picks a power-of-two sample size, and
 * either saves the raw bytes or decodes a downsampled bitmap and recompresses it toward 80 KiB.
 * notifySuccess and notifyFailure post to the main thread, answer every waiting callback and then
 * drop the URL's entry. pathCache is the in-memory index from URL to file path, and
 * prepareCacheDir empties the directory whenever that index is empty.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import ads.mediation.util.AppLog;
import ads.mediation.util.HashUtils;
import app.thread.pool.ChainTask;
import app.thread.pool.ExecutorHub;

import ad.util.SdkContext;
import net.jalvovia.common.SingletonBase;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapCache extends SingletonBase {
    /**
     * Maps a source URL to the absolute path of its file, holding at most 500 entries because
     * LruCache counts each entry as size 1 by default; an evicted entry leaves its file on disk
     * until prepareCacheDir next clears the directory.
     */
    public LruCache<String, String> pathCache = new LruCache<String, String>(500);
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * A key is present while a download for that URL is in flight, and its set holds every
     * callback waiting on it; notifySuccess and notifyFailure remove the key once they have
     * answered the set.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap();

    /**
     * Sizes up to 8 become the next power of two and larger ones the next multiple of 8; e.g. 3
     * gives 4, 5 gives 8, and 10 gives 16.
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            for(roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
            }
        } else {
            // Adding 7 before the integer division rounds up, e.g. (10 + 7) / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Either limit can be turned off by passing -1; every caller in this class disables
     * minSideLength, so only the pixel limit applies.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor that brings the pixel count under the limit; e.g. 2000x1000 with 65536
        // gives ceil(sqrt(30.52)) = 6, which the power-of-two rounding turns into 8.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the side-length limit would allow less shrinking than the pixel limit requires, the
        // pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else {
            return minSideLength == -1 ? lowerBound : upperBound;
        }
    }

    /**
     * Decodes the whole file on every check, so a path whose file has been deleted or corrupted
     * counts as not cached and the URL is downloaded again.
     */
    public final boolean isCached(String url) {
        return this.pathCache.get(url) != null && BitmapFactory.decodeFile(this.pathCache.get(url)) != null;
    }

    /**
     * Does nothing when no callbacks are pending for the URL; otherwise delivery happens on the
     * main thread, and the bitmap passed in is recycled after the loop, so callers must not reuse
     * it.
     */
    public final void notifySuccess(final String url, final Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(url)) {
            SdkContext.getMainHandler().post(new Runnable() {
                public void run() {
                    Set<LoadCallback> callbacks = BitmapCache.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator iterator = callbacks.iterator();

                        while(iterator.hasNext()) {
                            LoadCallback callback = (LoadCallback)iterator.next();

                            try {
                                // Each callback receives its own mutable RGB_565 copy, which is
                                // what allows the shared source bitmap to be recycled below; a
                                // copy that fails or returns null is reported to that callback as
                                // a failure.
                                Bitmap bitmapCopy = bitmap.copy(Config.RGB_565, true);
                                if (bitmapCopy != null) {
                                    callback.onSuccess(url, bitmapCopy);
                                } else {
                                    callback.onFailure(url, StringDecoder.decode(new byte[]{}, 248));
                                }
                            } catch (Exception e) {
                                callback.onFailure(url, StringDecoder.decode(new byte[]{}, 187));
                            }
                        }

                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                    // Runs even when the set was empty, so a later load of the same URL starts a
                    // fresh download instead of waiting forever.
                    BitmapCache.this.removePending(url);
                }
            });
        }

    }

    /**
     * Mirrors notifySuccess without a bitmap: each waiting callback receives the same reason on
     * the main thread, and the URL's entry is then removed.
     */
    public final void notifyFailure(final String url, final String reason) {
        if (this.pendingCallbacks.containsKey(url)) {
            SdkContext.getMainHandler().post(new Runnable() {
                public void run() {
                    Set<LoadCallback> callbacks = BitmapCache.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator iterator = callbacks.iterator();

                        while(iterator.hasNext()) {
                            LoadCallback callback = (LoadCallback)iterator.next();
                            callback.onFailure(url, reason);
                        }

                        callbacks.clear();
                    }

                    BitmapCache.this.removePending(url);
                }
            });
        }

    }

    public final void removePending(String url) {
        this.pendingCallbacks.remove(url);
    }

    /**
     * Returns true as soon as the pattern matches anywhere in the string; loadBitmap uses it to
     * decide whether the last part of the URL is URL-encoded.
     */
    public boolean needsEncoding(String url) {
        Pattern special = Pattern.compile(StringUtil.decode(new byte[]{}, 171));
        Matcher encodeMatcher = special.matcher(url);
        if (encodeMatcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * pathCache is empty only before this instance has stored any path, so files left from an
     * earlier run are deleted because no entry can refer to them; only direct children are
     * deleted.
     */
    public final void prepareCacheDir(File dirFile) {
        File[] children;
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else if (this.pathCache.size() == 0) {
            children = dirFile.listFiles();
            if (children != null && children.length > 0) {
                File[] files = children;
                int count = children.length;

                for(int i = 0; i < count; ++i) {
                    File item = files[i];
                    item.delete();
                }
            }
        }

    }

    /**
     * A URL with no recorded path fails immediately on the caller's thread, while a hit decodes on
     * an executor thread and reports its result from there.
     */
    public final void loadFromDisk(String url, LoadCallback callback) {
        if (this.pathCache != null && this.pathCache.get(url) != null) {
            // the file is decoded off the main thread
            ExecutorHub.getInstance().execute(new DiskLoadTask(this, url, callback));
        } else {
            callback.onFailure(url, StringDecoder.decode(new byte[]{}, 225));
        }

    }

    /**
     * Mode 0 asks Context.getDir for a private directory; the file name is the hex digest of the
     * URL, so saving the same URL again overwrites its earlier file.
     */
    public final void saveToDisk(Context context, String url, byte[] data) {
        File dirFile = context.getDir(StringUtil.decode(new byte[]{}, 156), 0);
        this.prepareCacheDir(dirFile);

        try {
            String fileName = HashUtils.digestHex(url);
            File cacheFile = new File(dirFile.getAbsolutePath(), fileName);
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 9) + cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(data);
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 5), StringUtil.decode(new byte[]{}, 206) + formatByteCount(cacheFile.length()));
            fos.flush();
            fos.close();
            // The path is recorded only after the write completed, so an IOException leaves the
            // URL uncached and isCached false.
            this.pathCache.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 194), StringUtil.decode(new byte[]{}, 12) + e.getMessage());
        }

    }

    /**
     * Used when a downloaded image is too large: opaque bitmaps are re-encoded as JPEG at falling
     * quality, and bitmaps with alpha as PNG, downsampled if still above 80 KiB; the bytes are
     * saved under the URL and the possibly replaced bitmap is returned.
     */
    public final Bitmap compressAndCache(Context context, int quality, String url, Bitmap bitmap) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 33), StringUtil.decode(new byte[]{}, 151));

                // The buffer is empty at first, so the first pass runs only because quality equals
                // 90, which is what the caller in this class passes. Each pass re-encodes and
                // lowers quality by 5 while the output exceeds 81920 bytes; starting at 90, the
                // lowest quality tried is 10.
                for(CompressFormat type = CompressFormat.JPEG; outputStream.toByteArray().length > 81920 && quality > 5 || quality == 90; quality -= 5) {
                    outputStream.reset();
                    bitmap.compress(type, quality, outputStream);
                }
            } else {
                AppLog.logDebugMessage(StringUtil.decode(new byte[]{}, 196), StringUtil.decode(new byte[]{}, 121));
                // PNG is lossless, so the quality value has no effect on its size and only
                // downsampling can shrink it.
                bitmap.compress(CompressFormat.PNG, quality, outputStream);
                if (outputStream.toByteArray().length > 81920) {
                    AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 166) + formatByteCount((long)outputStream.toByteArray().length));
                    Options opt = new Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), (Rect)null, opt);
                    // Targets at most 65536 pixels, roughly 256x256, and decodes as RGB_565, which
                    // drops the alpha channel before the image is re-encoded as PNG.
                    int inSampleSize = computePowerOfTwoSampleSize(opt, -1, 65536);
                    opt.inSampleSize = inSampleSize;
                    opt.inJustDecodeBounds = false;
                    opt.inPreferredConfig = Config.RGB_565;
                    // The downsampled bitmap replaces the argument, so this is what the method
                    // returns; the bitmap passed in is not recycled here.
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), (Rect)null, opt);
                    outputStream.reset();
                    bitmap.compress(CompressFormat.PNG, quality, outputStream);
                }
            }

            this.saveToDisk(context, url, outputStream.toByteArray());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Callbacks may be answered on the caller's thread (a known path with no recorded file), on an
     * executor thread (disk results) or on the main thread (download results).
     */
    public void loadBitmap(Context context, String url, final LoadCallback callback) {
        String loadUrl;
        if (this.isCached(url)) {
            loadUrl = StringUtil.decode(new byte[]{}, 66) + url;
            AppLog.logDebugMessage(StringUtil.decode(new byte[]{}, 252), loadUrl);
            this.loadFromDisk(url, callback);
        } else if (this.pendingCallbacks.containsKey(url)) {
            loadUrl = StringUtil.decode(new byte[]{}, 1) + url;
            AppLog.logDebugMessage(StringUtil.decode(new byte[]{}, 41), loadUrl);
            Set<LoadCallback> callbacks = this.pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new HashSet();
            }

            callbacks.add(callback);
        } else {
            try {
                // registered first, so that a failure below reaches the callback too
                Set<LoadCallback> callbacks = new HashSet();
                callbacks.add(callback);
                this.pendingCallbacks.put(url, callbacks);
                loadUrl = url;
                // lastIndexOf returns -1 when the separator is absent, so index becomes 0 and the
                // URL is used unchanged; otherwise only the text after the last separator may be
                // encoded, and the prefix is kept as written.
                int index = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 64)) + 1;
                String param;
                if (index > 0) {
                    param = url.substring(index);
                    if (this.needsEncoding(param)) {
                        param = URLEncoder.encode(param, StringDecoder.decode(new byte[]{}, 36));
                    }

                    // Only the request uses the rewritten URL; pathCache, pendingCallbacks and the
                    // callbacks keep using the original URL as their key.
                    loadUrl = url.substring(0, index) + param;
                }

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.get();
                requestBuilder.url(loadUrl);
                Request request = requestBuilder.build();
                param = StringUtil.decode(new byte[]{}, 76);
                AppLog.logDebugMessage(param, StringUtil.decode(new byte[]{}, 238) + url);
                param = StringDecoder.decode(new byte[]{}, 106);
                AppLog.logDebugMessage(param, StringDecoder.decode(new byte[]{}, 178) + loadUrl);
                // OkHttp runs both callback methods on its own worker thread, which is why the
                // blocking decodes and the Glide get() below are allowed here.
                this.httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        BitmapCache.this.notifyFailure(url, StringDecoder.decode(new byte[]{}, 8) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The HTTP status is not checked, so a body that does not decode as an
                            // image ends in a failure report further down.
                            byte[] bitmapBytes = response.body().bytes();
                            Options opt = new Options();
                            opt.inJustDecodeBounds = true;
                            ByteArrayInputStream ins = new ByteArrayInputStream(bitmapBytes);
                            BitmapFactory.decodeStream(ins, (Rect)null, opt);
                            ins.close();
                            // This value only chooses the branch below and is never used as a
                            // compression quality; it is negative exactly when the body is under
                            // 81920 bytes, e.g. 50000 bytes gives 0 - 1 = -1 and 200000 gives 2 -
                            // 1 = 1.
                            int quality = bitmapBytes.length / 81920 - 1;
                            // The budget is 262144 pixels, for example 512x512; a 2000x1000 image
                            // gives ceil(sqrt(7.63)) = 3, rounded up to 4.
                            int inSampleSize = computePowerOfTwoSampleSize(opt, -1, 262144);
                            opt.inSampleSize = inSampleSize;
                            if (inSampleSize > 1) {
                                // Estimates the size after downsampling, e.g. 500000 bytes at
                                // sample 4 gives 31250 bytes and a value of -1.
                                int inSize = bitmapBytes.length / (inSampleSize * inSampleSize);
                                quality = inSize / 81920 - 1;
                            }

                            AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 141), StringUtil.decode(new byte[]{}, 114) + formatByteCount((long)bitmapBytes.length));
                            if (quality > 1) {
                                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 85), StringUtil.decode(new byte[]{}, 89) + opt.inSampleSize);
                            }

                            opt.inJustDecodeBounds = false;
                            Bitmap compressBitmap;
                            // A body under 80 KiB that needs no downsampling is stored
                            // byte-for-byte, without re-encoding.
                            if (inSampleSize < 2 && quality < 0) {
                                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 246));
                                BitmapCache.this.saveToDisk(context, url, bitmapBytes);
                                AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 90), StringUtil.decode(new byte[]{}, 125) + BitmapCache.this.pathCache.get(url));
                                File file = new File(BitmapCache.this.pathCache.get(url));
                                AppLog.logDebugMessage(StringUtil.decode(new byte[]{}, 8), file.exists() + StringDecoder.decode(new byte[]{}, 17) + BitmapCache.this.pathCache.get(url) + StringDecoder.decode(new byte[]{}, 55) + file.getTotalSpace());
                                Bitmap bmp = BitmapFactory.decodeFile(BitmapCache.this.pathCache.get(url));
                                if (bmp == null) {
                                    AppLog.logDebugMessage(StringUtil.decode(new byte[]{}, 148), StringUtil.decode(new byte[]{}, 238));
                                    BitmapCache.decodeBitmap(bitmapBytes);
                                }

                                // The bitmap handed to callbacks is decoded from memory, so
                                // delivery does not depend on the disk write having worked.
                                ByteArrayInputStream bais = new ByteArrayInputStream(bitmapBytes);
                                compressBitmap = BitmapFactory.decodeStream(bais);
                                bais.close();
                                if (compressBitmap != null) {
                                    BitmapCache.this.notifySuccess(url, compressBitmap);
                                    return;
                                }

                                // Fallback when the platform decoder rejects the bytes: Glide
                                // fetches and decodes the URL itself, and get() blocks this worker
                                // thread until it finishes or throws.
                                Future<Bitmap> task = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap availBitmap = null;

                                try {
                                    availBitmap = task.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                if (availBitmap != null) {
                                    BitmapCache.this.notifySuccess(url, availBitmap);
                                    return;
                                }
                            } else {
                                // opt now carries the chosen sample size with inJustDecodeBounds
                                // cleared, so this decode returns the downsampled bitmap.
                                ByteArrayInputStream bais = new ByteArrayInputStream(bitmapBytes);
                                compressBitmap = BitmapFactory.decodeStream(bais, (Rect)null, opt);
                                bais.close();
                                if (compressBitmap != null) {
                                    AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 44), StringUtil.decode(new byte[]{}, 163));
                                    // Writes the compressed copy to disk; the callbacks get the
                                    // bitmap decoded above, not the value compressAndCache
                                    // returns.
                                    BitmapCache.this.compressAndCache(context, 90, url, compressBitmap);
                                    if (compressBitmap != null) {
                                        BitmapCache.this.notifySuccess(url, compressBitmap);
                                        return;
                                    }
                                }
                            }

                            // Reached when neither branch produced a bitmap to deliver.
                            BitmapCache.this.notifyFailure(url, StringUtil.decode(new byte[]{}, 209));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            BitmapCache.this.notifyFailure(url, StringUtil.decode(new byte[]{}, 107) + e.getMessage());
                        }

                    }
                });
            } catch (Throwable e) {
                // Catches anything thrown while the request is being built or enqueued, for
                // example a URL that the request builder rejects.
                this.notifyFailure(url, StringUtil.decode(new byte[]{}, 22) + e.getMessage());
            }
        }

    }

    /**
     * Thresholds are binary: below 1024 the raw count is printed, then the count is divided by
     * 1024, 1048576 or 1073741824, so 1536 becomes 1.5 followed by that range's suffix; negative
     * counts fall into the lowest range, and zero returns a fixed string.
     */
    public static String formatByteCount(long count) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 202));
        String resultSize = StringUtil.decode(new byte[]{}, 187);
        if (count == 0L) {
            return resultSize;
        } else {
            if (count >= 1024L) {
                if (count >= 1048576L) {
                    if (count >= 1073741824L) {
                        resultSize = df.format((double)count / 1.073741824E9D) + StringUtil.decode(new byte[]{}, 55);
                    } else {
                        resultSize = df.format((double)count / 1048576.0D) + StringDecoder.decode(new byte[]{}, 0);
                    }
                } else {
                    resultSize = df.format((double)count / 1024.0D) + StringUtil.decode(new byte[]{}, 69);
                }
            } else {
                resultSize = df.format((double)count) + StringDecoder.decode(new byte[]{}, 136);
            }

            return resultSize;
        }
    }

    /**
     * Returns the instance that SingletonBase.getInstance gives for this class; loadBitmap and the
     * other instance methods rely on pathCache and pendingCallbacks staying with that instance.
     */
    public static BitmapCache getSharedCache() {
        return (BitmapCache)getInstance(BitmapCache.class);
    }

    /**
     * Decodes at full size and returns null when the bytes are not a decodable image; the value is
     * read straight out of the SoftReference, so the caller holds an ordinary strong reference.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        Options option = new Options();
        option.inSampleSize = 1;
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(data);
        SoftReference bitmapRef = new SoftReference(BitmapFactory.decodeStream(arrayInputStream, (Rect)null, option));
        Bitmap bitmap = (Bitmap)bitmapRef.get();

        try {
            arrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Deprecated
    public BitmapCache() {
        new LruCache(500);
    }

    /**
     * Implementations may be called on the caller's thread, an executor thread or the main thread,
     * depending on which path of loadBitmap answers them.
     */
    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url, String reason);
    }

    /**
     * Runs on an ExecutorHub thread, reading the URL's recorded path again when it runs rather
     * than when it was created.
     */
    public static class DiskLoadTask extends ChainTask {
        public final BitmapCache cache;
        public final String key;
        public final LoadCallback callback;

        public DiskLoadTask(BitmapCache cache, String url, LoadCallback callback) {
            this.cache = cache;
            this.key = url;
            this.callback = callback;
        }

        @Override
        public void doWork() {
            File file = new File(this.cache.pathCache.get(this.key));
            Bitmap bitmap;
            String msg;
            // The path can be recorded while its file is missing, for example after the directory
            // was cleared, so existence is checked before decoding.
            if (file.exists()) {
                try {
                    AppLog.logDebugMessage(StringUtil.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 178) + this.cache.pathCache.get(this.key));
                    bitmap = BitmapFactory.decodeFile(this.cache.pathCache.get(this.key));
                    AppLog.logDebugMessage(StringUtil.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 21) + (bitmap == null));
                    AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 40) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 127) + BitmapCache.formatByteCount((long)bitmap.getByteCount()));
                    if (bitmap != null) {
                        // Only success is posted to the main thread; exceptions thrown by the
                        // callback are caught there so they cannot escape the handler.
                        SdkContext.getMainHandler().post(new Runnable() {
                            public void run() {
                                try {
                                    DiskLoadTask.this.callback.onSuccess(DiskLoadTask.this.key, bitmap);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (Throwable e) {
                    // Failures on this path are reported directly on the executor thread, not
                    // posted to the main thread.
                    msg = StringUtil.decode(new byte[]{}, 137);
                    this.callback.onFailure(this.key, msg);
                    e.printStackTrace();
                }
            } else {
                msg = StringDecoder.decode(new byte[]{}, 223);
                this.callback.onFailure(this.key, msg);
            }

        }
    }
}
