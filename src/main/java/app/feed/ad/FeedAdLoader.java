/*
 * Loads one feed ad for a slot, caches its image and video on local storage, and reports each
 * stage to a FeedAd.FeedLoadListener. loadAd clears the two cache flags and submits a request
 * record. The first ad info in the response is stored and passed to cacheMedia, which either
 * records paths already on disk or starts downloads through the shared cache manager. The flags
 * imageCached and videoCached are shared by cacheMedia and CacheCallback, and finishIfReady posts
 * the resource-cached callback on the UI thread once both are true. Request and download failures
 * reach the listener through notifyLoadFailed.
 */
package app.feed.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.util.Logger2;
import adsdk.core.base.shared.impl.feed.ad.AdShower;
import ad.util.ThreadUtils;
import ad.request.core.AdReportListener;
import app.ad.error.AdErrorInfo;
import app.cache.CacheManager;
import app.cache.DownloadCache;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

import java.util.List;

public class FeedAdLoader {

    /**
     * Built in the constructor, so showAd and setAdVisible use it without a null check.
     */
    public AdShower adView;
    /**
     * Ad of the current load, set by onAdInfoReceived; it stays null until a response with an ad
     * arrives.
     */
    public BaseAdInfo adInfo;
    /**
     * Cache listener registered while downloads are outstanding; it is unregistered and cleared
     * when both assets are ready or when an asset of the current ad fails.
     */
    public CacheCallback pendingCallback;
    /**
     * Set when the image is on disk or the ad has no image URL; finishIfReady needs this and
     * videoCached.
     */
    public boolean imageCached;
    public boolean videoCached;

    public FeedAd.FeedLoadListener loadListener;
    /**
     * Shared singleton, so its listeners also receive events for URLs that belong to other loads.
     */
    public CacheManager cacheManager = DownloadCache.getInstance();
    public FeedAdLoader() {
        adView = new AdShower();
    }



    /**
     * Download failures arrive through CacheCallback, so the listener call is moved onto the UI
     * thread.
     */
    public final void postLoadFailed(final AdErrorInfo error) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }


    /**
     * Each asset is handled the same way: a missing asset counts as cached, a path already on disk
     * is stored and marked cached at once, and otherwise a download starts with the flag left
     * false until CacheCallback.onSuccess. For example, a non-video ad whose image is already on
     * disk ends with both flags true, so the call at the end finishes straight away.
     */
    public final void cacheMedia(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String path = cacheManager.getPath(imgUrl,adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 177));
                cacheResource(imgUrl,adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 28));
                adInfo.setImgLocalPath(path);
                imageCached = true;
            }
        } else {
            imageCached = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String path = cacheManager.getPath(videoUrl,adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 159));
                cacheResource(videoUrl,adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugArgs(TextDecoder.decode(new byte[]{}, 234));
                adInfo.setVideoLocalPath(path);
                videoCached = true;
            }
        } else {
            videoCached = true;
        }
        // When a download has started, a flag is still false here, and CacheCallback finishes the
        // load later.
        finishIfReady();
    }

    public final void notifyAdRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyLoadFailed(AdErrorInfo adError) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    /**
     * Returns null only when adView is null; otherwise it renders the current adInfo.
     */
    public View getAdView() {
        return adView != null ? adView.renderAd(adInfo) : null;
    }

    public void setAdVisible(boolean visible) {
        adView.setMuted(visible);

    }

    public void showAd(Activity activity, ViewGroup parent, FeedAd.FeedInteractionListener feedInteractionListener) {
        adView.showAd(activity, parent, adInfo,feedInteractionListener);
    }

    public void destroyAd() {
        if (adView != null) {
            adView.release();
        }
    }

    /**
     * Both flags are reset before the request so that flags left by an earlier ad cannot satisfy
     * finishIfReady for this one.
     */
    public void loadAd(String slotId, final FeedAd.FeedLoadListener loadListener) {
        Logger2.debugArgs(TextDecoder.decode(new byte[]{}, 89));
        this.loadListener = loadListener;
        imageCached = false;
        videoCached = false;
        CacheRecord record = new CacheRecord();
        record.version = 1;
        record.key = slotId;
        record.digest = String.valueOf(0);
        // Only the first element of the result is used; a null list, an empty list or a null first
        // entry all report error 2001.
        record.document = new AdReportListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> executedResult) {
                if (executedResult != null && executedResult.size() > 0) {
                    final BaseAdInfo adInfo = executedResult.get(0);
                    if (adInfo == null) {
                        notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger2.info(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 85));
                    onAdInfoReceived(adInfo);
                } else {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onRequestFailed(AdErrorInfo adError) {
                String message = TextDecoder.decode(new byte[]{}, 38) + adError.getErrorCode();
                Logger2.error(TextDecoder.decode(new byte[]{}, 88), message);
                notifyLoadFailed(adError);
            }
        };
        AdRequestManager.getInstance().request(record);
    }

    /**
     * Receives events for every URL the cache manager handles and changes a flag only when the URL
     * equals the current ad's image or video URL.
     */
    public class CacheCallback implements CacheManager.CacheListener{
        @Override
        public void onSuccess(String url) {
            Logger2.debugArgs(TextDecoder.decode(new byte[]{}, 8));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageCached = true;
                    adInfo.setImgLocalPath(cacheManager.getPath(url,adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoCached = true;
                    adInfo.setVideoLocalPath(cacheManager.getPath(url,adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Also runs for URLs that match neither asset; it finishes only once both flags are
            // set.
            finishIfReady();
        }

        @Override
        public void onFailure(String url) {
            String logMsg = StringDecoder.decode(new byte[]{}, 124) + url;
            Logger2.error(StringDecoder.decode(new byte[]{}, 230), logMsg);
            // 如果属于当前广告，则失败
            if (adInfo != null && (android.text.TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
                    android.text.TextUtils.equals(url, adInfo.getVideoUrl()))) {
                // The error is posted to the UI thread, then this listener is detached and cleared
                // so that a later cacheResource call registers a new one.
                postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeListener(this);
                pendingCallback = null;
            }
        }
    }


    /**
     * Completes the load once both assets are available, reporting on the UI thread and dropping
     * the download listener.
     */
    public final void finishIfReady() {
        if (imageCached && videoCached) {
            postResourceCached();
            cacheManager.removeListener(pendingCallback);
            pendingCallback = null;
        }
    }

    /**
     * The ad is stored before the caching step because CacheCallback compares URLs against this
     * field; request success is therefore reported before resource caching.
     */
    public final void onAdInfoReceived(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        notifyAdRequestSuccess();
        cacheMedia(adInfo);
    }

    public final void postResourceCached() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    /**
     * At most one CacheCallback is registered while pendingCallback is set, so the image and video
     * downloads share it.
     */
    public final void cacheResource(String url, boolean useMsa) {
        if (pendingCallback == null) {
            pendingCallback = new CacheCallback();
            cacheManager.addListener(pendingCallback);
        }
        cacheManager.load(url, useMsa);
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

}
