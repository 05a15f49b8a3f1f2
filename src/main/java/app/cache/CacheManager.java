/*
 * Caches remote resources by source string, using a key-value store for cache names and paths and
 * a downloader for fetching. requestDownload marks the source as pending and passes the store's
 * cache path to the downloader. The downloader reports back through the listener field, which
 * clears the pending mark, completes the store edit and notifies every registered CacheListener.
 * getPath reads the cached name and, when sync is set and nothing is cached, first queries a
 * disk-cache proxy service. The constructor must run first, because it attaches the listener to
 * the downloader.
 */
package app.cache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil;
import ad.util.Logger2;
import ad.util.SdkContext;
import ad.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @description： 资源的缓存管理器
 */
public class CacheManager {
    public KeyValueStore store;
    public BaseDownloader downloader;
    //正在下载中的资源
    public List<String> pendingList;
    public CopyOnWriteArraySet<CacheListener> listeners;
    //下载的回调监听器
    public DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onDownloadSuccess(String src, boolean removeFromDisk) {
            //如果要删除磁盘的 需要在下载成功回调中删除
            if (removeFromDisk) {
                // Deletion runs on the executor, so it may finish after the listeners below have
                // been told.
                deleteFromDisk(src);
            }
            // The pending mark is cleared before notifying, so a listener can request the same
            // source again from inside its callback.
            pendingList.remove(src);
            // The result of completing the edit decides what is reported: a finished download
            // whose edit is not confirmed is reported as a failure.
            boolean exists = store.completeEdit(src, true);
            if (exists) {
                notifySuccess(src);
            } else {
                notifyFailure(src);
            }
        }

        @Override
        public void onDownloadFailed(String url, int code) {
            pendingList.remove(url);

            store.completeEdit(url, false);
            notifyFailure(url);
        }
    };

    /**
     * 监听缓存回调
     */
    public interface CacheListener {
        void onSuccess(String path);

        void onFailure(String url);
    }

    /**
     * Attaching the listener here is the only place where downloader callbacks are routed back to
     * this instance.
     */
    public CacheManager(KeyValueStore store, BaseDownloader downloader) {
        this.store = store;
        this.downloader = downloader;
        this.pendingList = new ArrayList<>();
        this.listeners = new CopyOnWriteArraySet<>();
        downloader.setListener(this.listener);
    }

    /**
     * Never restricts the download to Wi-Fi.
     */
    public void load(String src, boolean sync) {
        requestDownload(src, sync, false);
    }

    /**
     * 返回资源的缓存，sync 为 true 且缓存为空时先通过缓存服务查询
     */
    public String getPath(String src, boolean sync) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        //先查询已有的缓存
        String cache = store.getCacheName(src);
        if (cache != null) {
            Logger2.info(StringUtil.decode(new byte[]{}, 207), StringCodec.decode(new byte[]{}, 150));
            return cache;
        } else if (sync) {
            //缓存为空，通过缓存服务查询
            int code;
            try {
                code = new MsaDiskLruCacheProxyService(SdkContext.getApplication())
                        .b(store.getCacheKey(src));
                // A zero code is treated as a hit: the store's path is prepared and the edit is
                // committed, so the final lookup can return a name.
                if (code == 0) {
                    Logger2.info(StringUtil.decode(new byte[]{}, 194), StringUtil.decode(new byte[]{}, 140));
                    store.getCachePath(src);
                    store.completeEdit(src, true);
                } else {
                    Logger2.info(StringCodec.decode(new byte[]{}, 169), StringCodec.decode(new byte[]{}, 92) + code);
                }
            } catch (Throwable e) {
                Logger2.info(StringCodec.decode(new byte[]{}, 45), StringUtil.decode(new byte[]{}, 32) + e.getMessage());
            }
        }
        //重新读取缓存并返回
        return store.getCacheName(src);
    }

    /**
     * 开始下载资源，同一资源在下载中时不会重复下载
     */
    public void requestDownload(final String src, final boolean sync, boolean onlyDownInWifi) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // Duplicate requests are dropped. Only the downloader callbacks remove the mark, so a
        // download that never calls back keeps this source blocked.
        if (pendingList.contains(src)) {
            // 下载已经在处理中
            return;
        }
        pendingList.add(src);
        Object[] part1 = {};
        Logger2.debugArgs(StringCodec.decode(new byte[]{}, 140), part1);
        downloader.download(src, store.getCachePath(src), sync, onlyDownInWifi);
    }

    /**
     * The set ignores duplicates, and its iterators work on a snapshot, so listeners may add or
     * remove themselves during a notification.
     */
    public synchronized void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public final synchronized void notifySuccess(String src) {
        Object[] part1 = {};
        Logger2.debugArgs(StringUtil.decode(new byte[]{}, 9), part1);
        for (CacheListener item : listeners) {
            // Skips null entries.
            if (item != null) {
                item.onSuccess(src);
            }
        }
    }

    public final synchronized void notifyFailure(String url) {
        String message = StringCodec.decode(new byte[]{}, 18) + url;
        Logger2.error(StringUtil.decode(new byte[]{}, 22), message);
        for (CacheListener item : listeners) {
            if (item != null) {
                item.onFailure(url);
            }
        }
    }

    /**
     * Runs on ThreadUtils.EXECUTOR so the download callback returns at once; the service's result
     * code is only logged and never reaches the listeners.
     */
    public final void deleteFromDisk(final String src) {
        ThreadUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int code = new MsaDiskLruCacheProxyService(SdkContext.getApplication())
                            .a(store.getCacheKey(src));
                    if (code == 0) {
                        Logger2.info(StringUtil.decode(new byte[]{}, 70), StringCodec.decode(new byte[]{}, 153));
                    } else {
                        Logger2.info(StringCodec.decode(new byte[]{}, 212), StringCodec.decode(new byte[]{}, 75) + code);
                    }
                } catch (Throwable e) {
                    Logger2.info(StringCodec.decode(new byte[]{}, 243), StringUtil.decode(new byte[]{}, 198) + e.getMessage());
                }
            }
        });
    }
}
