/*
 * Loads one interstitial ad for a slot and makes it showable. load sends a request, handleAdList
 * takes the first returned ad on a background pool, and a template or feed preparation step finds
 * its image, video and icon in the disk cache or starts downloads for them. Three ready flags,
 * shared with the ResourceCallback listener, record which assets are local, and tryFinishLoad
 * reports success once all three are set, after grabbing a cover frame. show hands the stored
 * adInfo and cover to one of two UI controllers, so it belongs after a successful load.
 */
package renbezo.sdk.internal.impl.core.ads.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd.InterstitialAdInteractionListener;
import com.miui.zeus.mimo.sdk.InterstitialAd.InterstitialAdLoadListener;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import ad.request.core.AdReportListener;
import app.net.listener.AdRequestManager;
import app.cache.CacheManager;
import app.cache.DownloadCache;
import app.json.model.CacheRecord;
import ad.util.Logger2;
import ad.util.StackBlur;
import ad.util.TemplateChecker;
import ad.util.LayoutValues;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import analytics.tracking.AnalyticsReporter;
import app.ad.error.AdErrorInfo;
import app.io.FileChecker;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    public final InterstitialUIController uiController;

    public final InterstitialUIControllerNew uiControllerNew;

    /**
     * Replaced on every load call and read by each notify method and by invokeDspWeight.
     */
    public InterstitialAdLoadListener loadListener;

    /**
     * Cover frame from extractVideoFrame, or null when the template takes no frame or the video
     * file is missing; only uiControllerNew receives it.
     */
    public Bitmap coverBitmap;

    public void show(Activity activity, InterstitialAdInteractionListener showInteractionListener) {
        // Uses the new controller only when activity and adInfo are non-null and isUnknownKey
        // accepts the template type, the same test handleAdList uses to choose prepareTemplateAd;
        // every other case, null inputs included, goes to uiController.
        if (activity == null || adInfo == null || !LayoutValues.isUnknownKey(adInfo.getTemplateType())) {
            uiController.a(activity, adInfo, showInteractionListener);
        } else {
            // The cover is passed before the show call so the controller already holds it when it
            // starts.
            uiControllerNew.a(coverBitmap);
            uiControllerNew.a(activity, adInfo, showInteractionListener);
        }
    }

    // Tracks resource downloads of the ad being loaded.
    public class ResourceCallback implements CacheManager.CacheListener {
        /**
         * The ad captured at creation; the image URL is matched and written on it, while video and
         * icon are matched and written on the loader's current adInfo.
         */
        public BaseAdInfo adInfo;
        public ResourceCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }
        @Override
        public void onSuccess(String url) {
            // URLs are checked in the order image, video, icon, and the first match sets its flag
            // and stores the cached path; a URL matching none changes no flag.
            Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 113));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(cacheManager.getPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs after every success, matched or not; it does nothing until all three flags are
            // set.
            tryFinishLoad();
        }

        @Override
        public void onFailure(String url) {
            String message = ByteStringDecoder.decode(new byte[]{}, 92) + url;
            Logger2.error(StringDecoder2.decode(new byte[]{}, 169), message);
            // Only a failure of this ad's image, video or icon aborts the load; failures of other
            // URLs are logged and ignored.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
                // Posted to the UI thread, unlike request failures, which call notifyLoadFailed on
                // the calling thread.
                postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                // Unregistering and clearing the field stops later callbacks for the aborted ad
                // and lets the next download register a fresh listener.
                cacheManager.removeListener(this);
                resourceCallback = null;
            }
        }
    }

    /**
     * The three flags are reset by load and set by a cache hit, by ResourceCallback, or directly
     * when an asset is not needed, as for a non-video ad or an empty icon URL.
     */
    public boolean imageReady = false;

    public boolean videoReady = false;

    public boolean iconReady = false;

    /**
     * Shared cache; an empty path from getPath is treated as not cached.
     */
    public final CacheManager cacheManager = DownloadCache.getInstance();

    /**
     * At most one per load, created lazily by downloadResource and cleared on finish, on a
     * required-asset failure and at the next load.
     */
    public ResourceCallback resourceCallback;

    public BaseAdInfo adInfo;

    /**
     * Set only by prepareTemplateAd and read by extractVideoFrame.
     */
    public InterstitialTemplateType templateType;

    public InterstitialAdLoader() {
        this.uiController = new InterstitialUIController();
        this.uiControllerNew = new InterstitialUIControllerNew();
    }

    public void load(final String slotId, final InterstitialAdLoadListener interstitialAdLoadListener) {
        // State is reset before the request so callbacks left from a previous load cannot mark the
        // new ad ready.
        imageReady = false;
        videoReady = false;
        iconReady = false;
        cacheManager.removeListener(resourceCallback);
        resourceCallback = null;
        loadListener = interstitialAdLoadListener;
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.version = 1;
        cacheRecord.key = slotId;
        cacheRecord.digest = String.valueOf(0);
        // The callback travels in the record's document field: a list goes to handleAdList, a
        // failure straight to notifyLoadFailed.
        cacheRecord.document = new AdReportListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                handleAdList(list);
            }

            @Override
            public void onRequestFailed(AdErrorInfo resultInfo) {
                notifyLoadFailed(resultInfo);
            }
        };
        AdRequestManager requestManager = AdRequestManager.getInstance();
        requestManager.request(cacheRecord);
    }

    public final void handleAdList(final List<BaseAdInfo> list) {
        // Work moves to the scheduled pool so cache lookups, downloads setup and frame extraction
        // run off the caller's thread.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                BaseAdInfo firstAd = null;
                // Only the first ad is used; a null or empty list ends in ERROR_2001.
                if (list != null && list.size() > 0) {
                    firstAd = list.get(0);
                }
                if (firstAd != null) {
                    // Request success is reported and DSP weights are handed over before any asset
                    // is checked.
                    notifyRequestSuccess();
                    invokeDspWeight(firstAd);
                    if (LayoutValues.isUnknownKey(firstAd.getTemplateType())) {
                        prepareTemplateAd(firstAd);
                    } else {
                        prepareFeedAd(firstAd);
                    }
                } else {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    // Hands the DSP weights to the load listener by reflection when its class matches.
    public final void invokeDspWeight(BaseAdInfo ad) {
        // Without weights there is nothing to pass, so it logs and returns.
        if (ad.getDspWeight() == null) {
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 44), ByteStringDecoder.decode(new byte[]{}, 216));
            return;
        }
        try {
            // The listener's class name is tested against two strings, then a method taking a
            // JSONArray is looked up on a named class and invoked on the listener. Any exception,
            // including a null listener or a missing class or method, is logged and swallowed so
            // the load goes on.
            if (loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 38)) ||
                    loadListener.getClass().toString().contains(ByteStringDecoder.decode(new byte[]{}, 146))) {
                Class<?> targetClass = Class.forName(StringDecoder2.decode(new byte[]{}, 192));
                Method method = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 18), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, ad.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.debugThrowable(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 79), e);
        }
    }

    /**
     * The image is always required; video and icon are checked only for video ads, and a non-video
     * ad marks both ready. Example: a video ad with a cached image, an uncached video and an empty
     * icon URL ends with image and icon ready and one video download started.
     */
    public final void prepareFeedAd(BaseAdInfo info) {
        this.adInfo = info;
        String imgUrl = info.getAssetImageUrl();
        String imageCachePath = cacheManager.getPath(imgUrl, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imageCachePath)) {
            Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 134));
            info.setImgLocalPath(imageCachePath);
            imageReady = true;
        } else {
            Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 244));
            downloadResource(imgUrl, info.isUseMsaDiskLruCache());
        }
        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String videoCachePath = cacheManager.getPath(videoUrl, info.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoCachePath)) {
                Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 153));
                info.setVideoLocalPath(videoCachePath);
                videoReady = true;
            } else {
                Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 37));
                downloadResource(videoUrl, info.isUseMsaDiskLruCache());
            }
            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconCachePath = cacheManager.getPath(iconUrl, info.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconCachePath)) {
                    Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 195));
                    downloadResource(iconUrl, info.isUseMsaDiskLruCache());
                } else {
                    Logger2.debugArgs(ByteStringDecoder.decode(new byte[]{}, 83));
                    info.setIconLocalPath(iconCachePath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }

        } else {
            iconReady = true;
            videoReady = true;
        }
        // Needed for the all-cached case, where no download runs and no callback would ever call
        // it.
        tryFinishLoad();
    }

    public final void prepareTemplateAd(BaseAdInfo info) {
        adInfo = info;
        // Derived first because the template decides whether an icon is needed; here the icon
        // depends on the template, not on the ad being a video ad.
        templateType = InterstitialTemplateType.typeOf(info);
        String imgUrl = info.getAssetImageUrl();
        String imgPath = cacheManager.getPath(imgUrl, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgPath)) {
            Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 242));

            info.setImgLocalPath(imgPath);
            imageReady = true;
        } else {
            Logger2.debugArgs(ByteStringDecoder.decode(new byte[]{}, 205));
            downloadResource(imgUrl, info.isUseMsaDiskLruCache());
        }

        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = cacheManager.getPath(iconUrl, info.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    Logger2.debugArgs(ByteStringDecoder.decode(new byte[]{}, 156));
                    downloadResource(iconUrl, info.isUseMsaDiskLruCache());
                } else {
                    Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 113));
                    info.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String videoPath = cacheManager.getPath(videoUrl, info.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 176));
                downloadResource(videoUrl, info.isUseMsaDiskLruCache());
            } else {
                Logger2.debugArgs(StringDecoder2.decode(new byte[]{}, 80));
                info.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Finishes at once when every needed asset was already cached.
        tryFinishLoad();
    }

    public final void downloadResource(String url, boolean useMsaDiskLruCache) {
        // One listener serves all downloads of the load. It captures adInfo when created, which is
        // why both prepare methods assign adInfo before calling here, and it is registered before
        // the download starts.
        if (resourceCallback == null) {
            resourceCallback = new ResourceCallback(adInfo);
            cacheManager.addListener(resourceCallback);
        }
        cacheManager.load(url, useMsaDiskLruCache);
    }

    // Grabs a frame of the cached video as cover: blurred first frame for GH templates, last frame otherwise.
    public final Bitmap extractVideoFrame() {
        // Only GH templates or ads passing isCdTemplate get a frame; every other ad yields null.
        if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                || TemplateChecker.isCdTemplate(adInfo)) {
            String videoLocalPath = adInfo.getVideoLocalPath();
            if (FileChecker.exists(videoLocalPath)) {
                Bitmap bitmap = null;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoLocalPath);
                    if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                        // The sync frame at time 0 is blurred for GH templates.
                        bitmap = StackBlur.blur(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 124), ByteStringDecoder.decode(new byte[]{}, 50));
                    } else {
                        // Duration comes back in milliseconds while getFrameAtTime takes
                        // microseconds, so 15000 ms becomes 15,000,000 µs and the closest sync
                        // frame near the end is taken; a missing or unparsable duration leaves 0
                        // and the first frame is used.
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        long timeMicroSecond = 0;
                        try {
                            timeMicroSecond = Long.parseLong(time);
                            timeMicroSecond = timeMicroSecond * 1000;
                        } catch (Exception e) {
                        }
                        bitmap = retriever.getFrameAtTime(timeMicroSecond, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 148));
                    }
                    retriever.release();
                } catch (Exception e) {
                }
                // Any exception from the retriever yields whatever bitmap was assigned before it,
                // usually null.
                return bitmap;
            }
        }
        return null;
    }

    public final void tryFinishLoad() {
        // Runs on the pool or download-callback thread, so frame extraction happens there before
        // success is posted.
        if (imageReady && videoReady && iconReady) {
            coverBitmap = extractVideoFrame();
            notifyLoadSuccess();
            // Unregistering afterwards keeps late callbacks from reporting success a second time.
            cacheManager.removeListener(resourceCallback);
            resourceCallback = null;
        }
    }

    public final void notifyRequestSuccess() {
        Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 183));
        if (loadListener != null) {
            // Called straight from the pool thread, not posted to the UI thread.
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyLoadSuccess() {
        // The listener call and the analytics event, tagged with the ad's upId and the current
        // time, both run on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    BaseAdInfo info = adInfo;
                    long startTime = System.currentTimeMillis();
                    AnalyticsReporter.reportAdEvent(upId, info, StringDecoder2.decode(new byte[]{}, 232), null, startTime, null);
                }
            }
        });
    }

    public final void notifyLoadFailed(AdErrorInfo errorInfo) {
        if (loadListener != null) {
            // Runs on the calling thread; with no listener the error is dropped.
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    public final void postLoadFailed(final AdErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    public void destroy() {
        // Delegates only to uiController; the ready flags, adInfo and any registered cache
        // listener are left as they are.
        uiController.e();
    }

}
