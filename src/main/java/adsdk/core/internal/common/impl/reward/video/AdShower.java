/*
 * Loads one rewarded video ad for a slot, caches its image, icon, video and, for some templates,
 * screenshots, then reports success and later launches the ad screen. loadRewardAd sends the
 * request; handleAdList takes the first ad on a pool thread and calls loadAdAssets, which uses
 * cached files where they exist and otherwise starts downloads that report back through one shared
 * ResourceCallback. Four readiness flags hold the shared state, and checkAllReady fires success
 * only when all four are true. Success goes to the listener on the UI thread; showAd must come
 * after a load has set adInfo.
 */
package adsdk.core.internal.common.impl.reward.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.reward.cache.RewardVideoCache;
import ad.util.Logger2;
import ad.util.LayoutValues;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import app.ad.error.AdErrorInfo;
import app.io.FileChecker;
import app.common.AdInfoCache;
import ad.request.core.AdReportListener;
import app.net.listener.AdRequestManager;
import app.json.model.CacheRecord;
import app.cache.CacheManager;
import app.cache.DownloadCache;

import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 广告加载 + 展示
 */
public class AdShower {

    /**
     * The ad being loaded or shown, set by loadAdAssets; ResourceCallback, checkAllReady,
     * buildIntent and showAd all read it.
     */
    public BaseAdInfo adInfo;

    /**
     * An asset's flag is set true when it is cached, downloaded or not needed, and false after a
     * failed download; checkAllReady needs all four true.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;

    /**
     * Maps each screenshot URL that had to be downloaded to false while its download is running
     * and to true once it has finished, whether it worked or not.
     */
    public final Map<String, Boolean> pendingScreenshots = new HashMap<String, Boolean>();
    /**
     * Holds the outcome of each downloaded screenshot, true on success and false on failure;
     * cached screenshots never get an entry here.
     */
    public final Map<String, Boolean> screenshotResults = new HashMap<String, Boolean>();
    /**
     * Maps each screenshot URL to its local file, covering both cached and downloaded ones; this
     * map is what is handed to the ad as its screenshot paths.
     */
    public final Map<String, String> localScreenshotPaths = new HashMap<String, String>();

    /**
     * Gets the request, load success and failure callbacks; it can be called from a pool thread or
     * from the UI thread.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;

    /**
     * Built fresh by buildIntent on each showAd call.
     */
    public Intent intent;

    public CacheManager cacheManager = DownloadCache.getInstance();

    /**
     * Null until the first download is needed; it is set back to null whenever the listener is
     * removed, so the next download registers a new one.
     */
    public ResourceCallback resourceCallback;

    // 模板类型
    public RewardTemplateType templateType;

    /**
     * One listener serves every download for the current ad, and each URL is matched in the order
     * image, icon, video, screenshot, so a URL shared by two assets only counts for the first.
     */
    public class ResourceCallback implements CacheManager.CacheListener {

        @Override
        public void onSuccess(String url) {
            Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 221));

            // If no ad is set, no flag changes and checkAllReady below runs on the flags as they
            // stand.
            if (adInfo != null) {

                // 图片
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                }
                // Icon
                else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                }
                // 视频
                else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                }
                // 截图任务
                else if (pendingScreenshots.containsKey(url)) {
                    // Marks this screenshot as finished; for example, with pending {a:true,
                    // b:false}, the success of b makes every entry true, so the screenshot paths
                    // are handed over.
                    pendingScreenshots.put(url, true);
                    screenshotResults.put(url, true);
                    localScreenshotPaths.put(url, cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));

                    if (areAllScreenshotsLoaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }

            // Runs after every success, so the last asset to arrive is the one that triggers the
            // load success.
            checkAllReady();
        }

        @Override
        public void onFailure(String url) {
            Logger2.error(
                    AltStringDecoder.decode(new byte[]{}, 13),
                    StringDecoder.decode(new byte[]{}, 136) + url
            );

            // A failed image, icon or video clears its flag, so checkAllReady cannot pass until
            // that asset is loaded again.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (pendingScreenshots.containsKey(url)) {
                    // A failed screenshot still counts as finished, so one bad URL does not leave
                    // the set waiting for ever.
                    pendingScreenshots.put(url, true);
                    screenshotResults.put(url, false);

                    if (areAllScreenshotsLoaded()) {
                        // Once every download has finished, screenshots are ready if at least one
                        // downloaded screenshot worked; a single failure among several still
                        // passes.
                        screenshotsReady = hasAnyScreenshotReady();
                    }

                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }

            // 主要素材加载失败，或截图全部结束仍无一张可用时上报错误
            if (adInfo != null && (
                    TextUtils.equals(url, adInfo.getAssetImageUrl())
                            || TextUtils.equals(url, adInfo.getVideoUrl())
                            || TextUtils.equals(url, adInfo.getIconUrl())
                            || (areAllScreenshotsLoaded() && !screenshotsReady)
            )) {
                // The error is posted to the UI thread and the listener is dropped, so later
                // callbacks for this load no longer reach this object; a screenshot failure only
                // reaches here when it was the last one to finish and no downloaded screenshot
                // worked.
                postErrorOnMain(new AdErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeListener(this);
                resourceCallback = null;
            }
        }
    }

    /**
     * Only three flags are reset here; loadAdAssets sets the screenshot flag again for each ad.
     */
    public void loadRewardAd(String mimoSlotId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;

        imageReady = false;
        videoReady = false;
        iconReady = false;

        // The request carries the slot id as its key, version 1, a digest of "0", and, in its
        // document field, the listener that receives the ad list or the request error.
        CacheRecord requestInfo = new CacheRecord();
        requestInfo.version = 1;
        requestInfo.key = mimoSlotId;
        requestInfo.digest = String.valueOf(0);
        requestInfo.document = new AdReportListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                handleAdList(list);
            }

            @Override
            public void onRequestFailed(AdErrorInfo err) {
                reportError(err);
            }
        };

        AdRequestManager.getInstance()
                .request(requestInfo);
    }

    /**
     * Runs on ThreadPools.scheduledPool, so onAdRequestSuccess and any ERROR_2001 failure reach
     * the listener off the UI thread.
     */
    public final void handleAdList(List<BaseAdInfo> list) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is used; an empty, null or null-first list is
                    // reported as ERROR_2001.
                    BaseAdInfo baseAdInfo = list.get(0);
                    if (baseAdInfo == null) {
                        reportError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    } else {
                        if (loadListener != null) {
                            Logger2.debug(
                                    StringDecoder.decode(new byte[]{}, 120),
                                    AltStringDecoder.decode(new byte[]{}, 96)
                            );
                            loadListener.onAdRequestSuccess();
                        }

                        // 记录模板类型
                        templateType = RewardTemplateType.typeOf(baseAdInfo);

                        // templateType must be set before loadAdAssets, which reads it to decide
                        // about the icon and the screenshots.
                        AdInfoCache.putAdInfo(baseAdInfo.getId(), baseAdInfo);

                        reportDspWeight(baseAdInfo);
                        loadAdAssets(baseAdInfo);
                    }
                } else {
                    reportError(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * 上报 DSP 权重：监听器类名匹配时，通过反射调用对应方法
     */
    public final void reportDspWeight(BaseAdInfo baseAdInfo) {
        // Sends the ad's DSP weight array to the load listener by reflection, and only when the
        // listener's class name contains a given text; any failure, a null listener among them, is
        // logged and ignored.
        if (baseAdInfo.getDspWeight() == null) {
            Logger2.debug(
                    AltStringDecoder.decode(new byte[]{}, 9),
                    AltStringDecoder.decode(new byte[]{}, 164)
            );
            return;
        }

        try {
            if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 191))) {
                return;
            }
            Class listenerClass = Class.forName(
                    AltStringDecoder.decode(new byte[]{}, 0x3c)
            );
            Method method = listenerClass.getMethod(
                    StringDecoder.decode(new byte[]{}, 0x52),
                    JSONArray.class
            );
            method.setAccessible(true);
            // The weight is passed as the single JSONArray argument of the method looked up above.
            method.invoke(loadListener, baseAdInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.debugThrowable(
                    AltStringDecoder.decode(new byte[]{}, 0x3a),
                    StringDecoder.decode(new byte[]{}, 0x98),
                    e
            );
        }
    }

    /**
     * Each asset follows the same steps: an empty URL counts as ready, a cached file is used at
     * once, and anything else is downloaded and becomes ready through ResourceCallback.
     */
    public final void loadAdAssets(BaseAdInfo baseAdInfo) {
        // Set first, because the download callbacks and checkAllReady read adInfo.
        this.adInfo = baseAdInfo;

        String picUrl = baseAdInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            String localPath = cacheManager.getPath(picUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 109));
                downloadResource(picUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 24));
                baseAdInfo.setImgLocalPath(localPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        // 非新版页面模板，或模板需要 App 图标时才下载 Icon
        if (!LayoutValues.isInvalidType(adInfo.getTemplateType())
                || templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String localPath = cacheManager.getPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath)) {
                    Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 16));
                    downloadResource(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 110));
                    baseAdInfo.setIconLocalPath(localPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // 仅 TEMPLATE_6 / TEMPLATE_6_HORIZONTAL 需要截图
        if (LayoutValues.isInvalidType(adInfo.getTemplateType())
                && (templateType == RewardTemplateType.TEMPLATE_6
                || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // The maps are cleared so entries from an earlier ad cannot affect this one.
            screenshotResults.clear();
            pendingScreenshots.clear();
            localScreenshotPaths.clear();
            List<String> screenshots = baseAdInfo.getAppScreenshotUrls();
            for (String screenshotUrl : screenshots) {
                if (TextUtils.isEmpty(screenshotUrl)) {
                    continue;
                }
                String localPath = cacheManager.getPath(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(localPath)) {
                    Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 138));
                    localScreenshotPaths.put(screenshotUrl, localPath);
                } else {
                    screenshotResults.put(screenshotUrl, false);
                    pendingScreenshots.put(screenshotUrl, false);
                    Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 192));
                    downloadResource(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                }
            }
            // This passes when every screenshot was cached or the list had no usable URLs, since
            // nothing is then pending.
            if (areAllScreenshotsLoaded()) {
                adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // Non-video ads count the video as ready without any lookup.
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String localPath = cacheManager.getPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 145));
                downloadResource(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugArgs(AltStringDecoder.decode(new byte[]{}, 53));
                baseAdInfo.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // When every asset was already cached, this call reports success right away, with no
        // download callback.
        checkAllReady();
    }

    /**
     * Registers the shared listener only once per load, so several downloads do not register
     * duplicate listeners.
     */
    public final void downloadResource(String url, boolean disk) {
        if (resourceCallback == null) {
            resourceCallback = new ResourceCallback();
            cacheManager.addListener(resourceCallback);
        }
        cacheManager.load(url, disk);
    }

    /**
     * Returns true when nothing is pending or no entry is still false; null values count as
     * finished. For example, {a:true, b:false} gives false.
     */
    public final boolean areAllScreenshotsLoaded() {
        if (pendingScreenshots.isEmpty()) {
            return true;
        }
        boolean allLoaded = true;
        for (Map.Entry<String, Boolean> entry : pendingScreenshots.entrySet()) {
            Boolean loaded = entry.getValue();
            if (loaded != null && !loaded) {
                allLoaded = false;
                break;
            }
        }
        return allLoaded;
    }

    /**
     * Returns true for an empty result map, which means no screenshot had to be downloaded, and
     * otherwise true only if at least one download worked.
     */
    public final boolean hasAnyScreenshotReady() {
        if (screenshotResults.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotResults.entrySet()) {
            Boolean success = entry.getValue();
            if (success != null && success) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有资源就绪后缓存视频帧，并在主线程通知加载成功
     */
    public final void checkAllReady() {
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            cacheManager.removeListener(resourceCallback);
            resourceCallback = null;
            // The stored bitmap can be null when no video file exists or the frame could not be
            // read.
            RewardVideoCache.getInstance().putBitmap(adInfo.getId(), extractVideoFrame());
            postNotifyLoadSuccess();
        }
    }

    /**
     * Calls onAdLoadFailed on the caller's thread; postErrorOnMain is the UI-thread form.
     */
    public final void reportError(AdErrorInfo error) {
        String msg = AltStringDecoder.decode(new byte[]{}, 156)
                + error.getErrorCode()
                + StringDecoder.decode(new byte[]{}, 132)
                + error.getErrorMessage();

        Logger2.error(StringDecoder.decode(new byte[]{}, 176), msg);

        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * The ad id extra is the same key that showAd uses to store the ad in AdInfoCache and the
     * listener in RewardVideoCache.
     */
    public final void buildIntent(Activity activity) {
        // 新版页面模板进入 RewardVideoAdActivityNew，其它模板进入 RewardVideoAdActivity
        intent = LayoutValues.isInvalidType(adInfo.getTemplateType()) ? new Intent(activity, RewardVideoAdActivityNew.class) : new Intent(activity, RewardVideoAdActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 131), adInfo.getId());
    }

    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            // A missing ad or activity is only logged; no listener hears about it.
            if (adInfo == null || activity == null) {
                Logger2.error(AltStringDecoder.decode(new byte[]{}, 0x75),
                        AltStringDecoder.decode(new byte[]{}, 0x7a) + (adInfo == null)
                                + StringDecoder.decode(new byte[]{}, 63) + (activity == null));
                return;
            }
            Logger2.debug(StringDecoder.decode(new byte[]{}, 0xff),
                    AltStringDecoder.decode(new byte[]{}, 0x63));

            adInfo.setLaunchActivity(activity);

            // The ad is stored again, now with its launch activity set, before the screen is
            // started.
            AdInfoCache.putAdInfo(adInfo.getId(), adInfo);
            buildIntent(activity);

            // The stored listener is replaced only when a different instance is passed in.
            if (RewardVideoCache.getInstance().getListener(adInfo.getId()) != interactionListener) {
                RewardVideoCache.getInstance().putListener(adInfo.getId(), interactionListener);
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            Logger2.errorThrowable(AltStringDecoder.decode(new byte[]{}, 0x3e),
                    AltStringDecoder.decode(new byte[]{}, 0x9e), e);
        }
    }


    public final void postErrorOnMain(final AdErrorInfo error) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override

            public void run() {
                reportError(error);
            }

        });

    }

    public final void postNotifyLoadSuccess() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void notifyLoadSuccess() {
        Logger2.debug(AltStringDecoder.decode(new byte[]{}, 185),
                AltStringDecoder.decode(new byte[]{}, 5));
        if (this.loadListener != null) {
            this.loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Removes the cached entry and interaction listener stored under this ad's id; with no ad
     * loaded it does nothing.
     */
    public void releaseCache() {
        if (adInfo != null) {
            RewardVideoCache.getInstance().removeEntry(adInfo.getId());
            RewardVideoCache.getInstance().removeListener(adInfo.getId());
        }
    }

    /**
     * Gets the frame closest to the end of the cached video, or null if the file is missing or
     * reading fails.
     */
    public final Bitmap extractVideoFrame() {
        String localPath = adInfo.getVideoLocalPath();
        Bitmap ret = null;
        if (!FileChecker.exists(localPath)) {
            return null;
        }
        try {
            MediaMetadataRetriever rt = new MediaMetadataRetriever();
            rt.setDataSource(localPath);
            String duration = rt.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = 0L;
            try {
                // A missing or bad duration leaves 0, so the frame is taken from the start of the
                // video.
                durationMs = Long.parseLong(duration);
            } catch (Exception ignored) {
            }
            // getFrameAtTime takes microseconds, so a 15000 ms duration becomes 15,000,000 µs, and
            // OPTION_CLOSEST_SYNC picks the sync frame nearest that time.
            ret = rt.getFrameAtTime(durationMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger2.debug(AltStringDecoder.decode(new byte[]{}, 0xe1),
                    StringDecoder.decode(new byte[]{}, 0xc9));
            rt.release();
        } catch (Exception e) {
        }
        return ret;

    }
}
