/*
 * Loads one splash ad for a placement, makes sure its image is on local disk, then has AdShower
 * render it into the container. The request goes to AdRequestManager inside a CacheRecord whose
 * document callback feeds onAdsLoaded, then loadImage, then showAd. Every failure path ends in
 * notifyLoadFailed, which reports to the stored SplashAdListener. On a cache miss an
 * ImageLoadCallback is registered on the shared download cache; it unregisters itself once its URL
 * finishes, and destroy also unregisters it. loadAd must run first because it sets container and
 * listener.
 */
package ads.splash.view;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.util.Logger2;
import ad.util.ThreadUtils;
import ad.request.core.AdReportListener;
import app.ad.error.AdErrorInfo;
import app.cache.CacheManager;
import app.cache.DownloadCache;
import ads.sdk.core.internal.base.splash.view.AdShower;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.util.List;

public class SplashAdController {

    public ViewGroup container;

    public AdShower adShower;

    public CacheManager imageCache;

    public SplashAd.SplashAdListener listener;

    /**
     * The pending image listener, kept so destroy can unregister it. It is null when the image was
     * already cached or the download has finished.
     */
    public ImageLoadCallback imageCallback;

    public SplashAdController() {
        adShower = new AdShower();
        // The cache comes from getInstance, so listeners added to it stay registered beyond this
        // controller unless they are removed.
        imageCache = DownloadCache.getInstance();
    }

    /**
     * 开屏广告加载，请求广告、处理广告结果、展示开屏广告
     *
     * @param container view容器
     * @param placementId 广告位ID
     * @param listener  广告加载结果回调
     */
    public void loadAd(ViewGroup container, String placementId, SplashAd.SplashAdListener listener) {
        Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 221), new Object[]{});

        this.container = container;
        // The clearing is posted to the UI thread, so it may run after the request below has
        // already started.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashAdController.this.container.removeAllViews();
            }
        });

        this.listener = listener;

        // 广告请求参数及结果回调
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.version = 1;
        cacheRecord.key = placementId;
        cacheRecord.digest = String.valueOf(0);
        // The request manager reports back through this object, with either the ad list or an
        // error.
        cacheRecord.document = new AdReportListener() {

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                Logger2.debug(StringCodec.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 171));

                SplashAdController.this.onAdsLoaded(ads);
            }

            @Override
            public void onRequestFailed(AdErrorInfo errorInfo) {
                String errDesc = StringCodec.decode(new byte[]{}, 234) + errorInfo.getErrorCode();
                Logger2.error(StringDecoder.decode(new byte[]{}, 170), errDesc);

                notifyLoadFailed(errorInfo);
            }
        };

        AdRequestManager.getInstance().request(cacheRecord);
    }


    public void destroy() {
        Logger2.debug(StringCodec.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 104));
        if (adShower != null) {
            adShower.destroy();
        }
        // imageCallback may be null here if no download was pending.
        imageCache.removeListener(imageCallback);
    }

    public final void notifyLoadFailed(AdErrorInfo errorInfo) {
        String errorDesc = StringDecoder.decode(new byte[]{}, 126) + errorInfo.getErrorCode()
                + StringDecoder.decode(new byte[]{}, 41) + errorInfo.getErrorMessage();
        Logger2.error(StringDecoder.decode(new byte[]{}, 138), errorDesc);

        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }


    /**
     * onAdLoaded fires before AdShower attaches the view, so the listener learns of the load
     * before any show events.
     */
    public final void showAd(BaseAdInfo ad) {

        if (listener != null) {
            listener.onAdLoaded();
        }

        adShower.showAd(ad, container, listener);
    }

    public final void loadImage(BaseAdInfo ad) {

        String imgUrl = ad.getAssetImageUrl();
        String cachePath =
                imageCache.getPath(imgUrl,
                        ad.isUseMsaDiskLruCache());
        // On a cache hit the ad is shown at once with its local path. On a miss the download
        // starts and display waits for ImageLoadCallback.
        if (!TextUtils.isEmpty(cachePath)) {
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 107), new Object[]{});

            ad.setImgLocalPath(cachePath);
            showAd(ad);
        } else {

            Logger2.debugArgs(StringCodec.decode(new byte[]{}, 203), new Object[]{});
            ImageLoadCallback callback = new ImageLoadCallback(ad);
            imageCallback = callback;
            imageCache.addListener(callback);
            imageCache.load(imgUrl, ad.isUseMsaDiskLruCache());
        }
    }


    public final void onAdsLoaded(List<BaseAdInfo> ads) {

        // Only the first ad is used. A null list, an empty list or a null first entry all end in
        // ERROR_2001; for example, [null, ad] fails.
        if (ads != null && ads.size() > 0) {
            BaseAdInfo adInfo = ads.get(0);
            if (adInfo != null) {
                loadImage(adInfo);
                return;
            }
        }
        notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
    }

    /**
     * Image download failures come through here and share the same reporting path as request
     * failures.
     */
    public final void onAdError(AdErrorInfo errorInfo) {
        notifyLoadFailed(errorInfo);
    }

    /**
     * The cache notifies every listener for every URL, so each callback is bound to one ad and
     * checks the URL against it.
     */
    public class ImageLoadCallback implements CacheManager.CacheListener {

        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String url) {
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 249), new Object[]{});

            if (adInfo != null) {

                // A completion for some other URL is ignored, and this listener stays registered.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    adInfo.setImgLocalPath(
                            imageCache.getPath(url, adInfo.isUseMsaDiskLruCache()));
                    showAd(adInfo);

                    // 防止回调多次
                    imageCache.removeListener(this);
                    // Cleared so a later destroy does not try to remove a listener that is already
                    // gone.
                    imageCallback = null;
                }
            }
        }

        @Override
        public void onFailure(String url) {
            String errDesc = StringDecoder.decode(new byte[]{}, 51) + url;
            Logger2.error(StringDecoder.decode(new byte[]{}, 144), errDesc);

            if (adInfo != null) {

                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    // A failed image download is reported as ERROR_3000, whatever the cause.
                    onAdError(new AdErrorInfo(MimoAdError.ERROR_3000));

                    // 防止回调多次
                    imageCache.removeListener(this);
                    imageCallback = null;
                }
            }
        }
    }
}
