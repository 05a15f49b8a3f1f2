/*
 * Loads one banner ad, caches its image, renders it into a caller's container and then keeps
 * refreshing it on a timer while the hosting activity is in the foreground. loadBanner asks
 * AdRequestManager for ads; handleAdList takes the first one, loadAndShowImage makes sure its
 * image is on disk, and notifyBannerLoaded stores it in adInfo and tells the load listener.
 * showBanner must run after a successful load, because it reads adInfo to choose between
 * templateLoader and bannerRequester. After each show, RefreshTask runs on the work handler:
 * requestRefreshAd, then cacheAdImage, then loadAdView render the next ad into pendingAdInfo, and
 * onRenderSuccess promotes it to adInfo. Activity lifecycle callbacks pause, resume and tear down
 * this loop.
 */
package ad.banner.mimo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.monitor.MonitorTracker;
import ad.request.core.AdReportListener;
import app.cache.CacheManager;
import app.cache.DownloadCache;
import app.json.model.CacheRecord;
import app.net.listener.AdRequestManager;
import ad.util.LayoutValues;
import ad.util.Logger2;
import adsdk.core.internal.base.impl.banner.presenter.AdShower;
import ad.util.SdkContext;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import ad.util.ViewUtils;
import app.ad.error.AdErrorInfo;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdManager {
    public BaseAdInfo adInfo;                  // 当前展示的广告信息(刷新成功前一直是之前的，刷新成功后为最新的)
    public BaseAdInfo pendingAdInfo;           // 准备展示的广告信息(用于刷新)
    public BannerAd.BannerLoadListener loadListener;
    public InteractionListenerProxy interactionListener;
    public MonitorTracker<BaseAdInfo> monitorTracker;
    public AdShower bannerRequester;
    public BannerAdView templateLoader;
    public ViewGroup container;                // 广告容器
    /**
     * Delay in milliseconds between refresh attempts, as passed to handler.postDelayed. It is
     * taken from adInfo on the first show and from pendingAdInfo on later shows.
     */
    public long refreshDelay;
    /**
     * Refresh attempts still allowed. It is set from getCirculationMaxTime on the first show and
     * goes down by one only when a refresh request is actually sent.
     */
    public int refreshCount;
    public String adId;

    public Activity activity;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public boolean firstShow = true;               // 是否首次展示广告
    public boolean lifecycleRegistered = false;    // 是否已经注册过activity生命周期监听
    public boolean refreshEnabled = true;          // default enable refresh(是否启用广告刷新)

    /**
     * Work handler that runs refreshTask. Posting and removing callbacks here is how refreshes are
     * scheduled and cancelled.
     */
    public Handler handler;
    public RefreshTask refreshTask;
    public CacheManager imageCache;
    /**
     * Cleared to null once an ImageLoadCallback finishes for its own URL.
     */
    public ImageLoadCallback imageCallback;

    public BannerAdManager() {
        Context context = SdkContext.getAppContext();
        // The decoded string names the tracker. The same tracker is shared by both renderers
        // created below.
        String adapter = TextDecoder.decode(new byte[]{}, 233);
        this.monitorTracker = new MonitorTracker<>(context, adapter);
        this.bannerRequester = new AdShower(context, monitorTracker);
        this.templateLoader = new BannerAdView(context, monitorTracker);
        this.imageCache = DownloadCache.getInstance();
        this.handler = SdkContext.getWorkHandler();
        this.refreshTask = new RefreshTask();
    }

    /*************************************广告加载之广告图片缓存部分********************************************/
    /***
     * 请求广告结果(广告列表)为有效数据,进行响应的操作会（加载广告）
     */
    public final void handleAdList(final List<BaseAdInfo> adInfoList) {
        // Runs on the scheduled pool, not the caller's thread. Failures reach the listener through
        // postErrorOnUi, which moves them onto the UI thread.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TextDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 65));
                // Only the first ad in the list is used. A null list, an empty list or a null
                // first entry all end in ERROR_2001.
                if (null != adInfoList && adInfoList.size() > 0) {
                    BaseAdInfo bannerInfo = adInfoList.get(0);
                    if (bannerInfo == null) {
                        postErrorOnUi(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }

                    // The DSP weight is passed to the listener before the image is loaded, so the
                    // caller gets it even if the image download later fails.
                    notifyDspWeight(bannerInfo);
                    loadAndShowImage(bannerInfo);   // 加载并且缓存图片

                } else {
                    postErrorOnUi(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Needs loadBanner to have succeeded first, since adInfo.getTemplateType() is read here. The
     * caller's listener is wrapped so that show and render events can drive the refresh loop.
     */
    public void showBanner(Activity activity, ViewGroup container, float scale, BannerAd.BannerInteractionListener interactionListener) {
        if (container == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 246));
        }

        Logger2.debug(StringDecoder.decode(new byte[]{}, 82), TextDecoder.decode(new byte[]{}, 228));
        this.activity = activity;
        this.container = container;
        this.interactionListener = new InteractionListenerProxy(interactionListener);
        // The template type picks the renderer. The same test is repeated in loadAdView and
        // isVisibleEnough so that each path works with the view it created here.
        if (LayoutValues.isUnsupportedKey(adInfo.getTemplateType())) {
            templateLoader.loadAd(activity, adInfo, this.container, scale, this.interactionListener);
        } else {
            bannerRequester.loadAd(activity, adInfo, this.container, scale, this.interactionListener);
        }
        // 注册activity生命周期回调,用于控制广告刷新
        registerLifecycle();
    }

    /***
     * 广告素材图片缓存控制
     */
    public final void cacheAdImage(final BaseAdInfo adInfo) {
        final String imageUrl = adInfo.getAssetImageUrl();
        String path = imageCache.getPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(path)) {  // 图片缓存成功，加载展示
            Logger2.debugArgs(TextDecoder.decode(new byte[]{}, 76), new Object[0]);
            adInfo.setImgLocalPath(path);
            loadAdView(adInfo);
        } else {
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 152), new Object[0]);
            // The anonymous listener compares URLs because the cache can report other downloads
            // too. It removes itself only after the outcome for its own image, either success or
            // failure.
            imageCache.addListener(new CacheManager.CacheListener() {
                @Override
                public void onSuccess(String url) {
                    if (TextUtils.equals(imageUrl, url)) {
                        String path = imageCache.getPath(url, adInfo.isUseMsaDiskLruCache());
                        adInfo.setImgLocalPath(path);
                        loadAdView(adInfo);
                        imageCache.removeListener(this);
                    }
                }

                @Override
                public void onFailure(String url) {
                    Logger2.debugArgs(TextDecoder.decode(new byte[]{}, 232), new Object[0]);
                    if (TextUtils.equals(imageUrl, url)) {
                        imageCache.removeListener(this);
                    }
                }
            });
            String key = imageUrl;
            // The listener is added before load starts, so a download that finishes quickly still
            // reaches it.
            imageCache.load(key, adInfo.isUseMsaDiskLruCache()); //加载图片：根据key，下载图片并缓存
        }
    }

    /**
     * Stores the new ad as pendingAdInfo and renders it. adInfo is not replaced until
     * onRenderSuccess, so a failed render leaves the old ad as the current one.
     */
    public final void loadAdView(BaseAdInfo adInfo) {
        Logger2.debug(TextDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 106));
        this.pendingAdInfo = adInfo;
        // The branch is chosen from the template type of the ad now shown (this.adInfo), not from
        // the one being rendered.
        if (LayoutValues.isUnsupportedKey(this.adInfo.getTemplateType())) {
            templateLoader.renderAd(adInfo);
        } else {
            bannerRequester.renderAd(adInfo);
        }
    }

    /*************************************广告刷新部分********************************************/
    /***
     * 取消广告生命周期观察
     */
    public void unregisterLifecycle() {
        Application application = SdkContext.getApplication();
        if (null == application) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 29));
            return;
        }
        // Does nothing if registerLifecycle never built the callbacks.
        if (null != lifecycleCallbacks) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * One step of the refresh loop. For example, with refreshCount 3 and refreshDelay 30000, every
     * 30 s a visible banner triggers a refresh and the count drops; a hidden banner skips that
     * tick without using up a count. After three visible ticks the count is 0 and the loop stops.
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                // 任务开始执行移除自己，避免重复执行
                handler.removeCallbacks(this);

                if (refreshCount > 0 && refreshDelay > 0) {
                    // 满足刷新要求，刷新广告
                    if (isVisibleEnough()) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 184), TextDecoder.decode(new byte[]{}, 53));
                        requestRefreshAd();
                        refreshCount--;
                    } else {
                        Logger2.debug(TextDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 41));
                    }
                    // refreshEnabled is false between onActivityPaused and onActivityResumed, so
                    // the chain is not re-posted while the activity is in the background.
                    if (refreshEnabled) {
                        postRefreshTask();
                    }
                }
            } catch (Exception e) {
                // 刷新任务异常,不影响当前已有的广告
            }
        }
    }

    /**
     * Won't schedule before an ad is loaded, once the count is used up, or when no delay was
     * provided.
     */
    public final void postRefreshTask() { // 提交刷新任务
        if (adInfo != null && refreshCount > 0 && refreshDelay > 0) {
            handler.postDelayed(refreshTask, refreshDelay);
        }
    }

    /***
     * 请求刷新广告
     */
    public final void requestRefreshAd() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 211));

        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.version = 1;
        cacheRecord.key = adId;
        cacheRecord.document = new AdReportListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> list) {
                // The cache and render work runs on the scheduled pool rather than on the thread
                // that delivered the response.
                ThreadPools.scheduledPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() != 0) { // 请求广告成功并且至少一条时
                            cacheAdImage(list.get(0));
                        } else {
                            Logger2.debug(TextDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 42));
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(AdErrorInfo adErrorInfo) {
                Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 34), new Object[0]);
            }
        };
        AdRequestManager.getInstance().request(cacheRecord);
    }

    public final void registerLifecycle() {
        // The flag is set before the Application check, so if no Application is available this
        // method will not try again on later calls.
        if (this.lifecycleRegistered) return;   // 多次加载，保证只执行一次
        this.lifecycleRegistered = true;
        Application application = SdkContext.getApplication();
        if (application == null) {
            Logger2.error(TextDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 34));
            return;
        }
        // Callbacks match activities by canonical class name. Any instance of the same activity
        // class therefore pauses, resumes or destroys this banner.
        final String activityName = this.activity.getClass().getCanonicalName();
        if(null == lifecycleCallbacks) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }// Activity被创建时回调

                @Override
                public void onActivityStarted(Activity activity) {
                }// Activity被Start时回调

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        Logger2.debug(TextDecoder.decode(new byte[]{}, 222), activityName + TextDecoder.decode(new byte[]{}, 1));
                        refreshEnabled = true;
                        // Resuming turns refreshing back on and schedules the next tick at once.
                        // postRefreshTask still checks adInfo, count and delay.
                        postRefreshTask();
                    }
                }// Activity被Resume回调

                @Override
                public void onActivityPaused(Activity activity) {// 当前Activity被暂停时回调
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 215), activityName + StringDecoder.decode(new byte[]{}, 90));
                        refreshEnabled = false;
                        // Pausing stops re-posting and cancels the tick already queued, so no
                        // request goes out while the activity is in the background.
                        handler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {// Activity被Stop时回调
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                } // 当Activity的onSaveInstanceState方法被调用时回调
                @Override
                public void onActivityDestroyed(Activity activity) {// 当前Activity被销毁时回调
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        // Destroying the matching activity releases both renderers and unregisters
                        // these callbacks.
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    ///////////////请求广告基础方法////////////////
    /***
     * 广告加载成功通知
     */
    public final void notifyBannerLoaded(final BaseAdInfo adInfo) {
        // adInfo is assigned on the calling thread. Only the listener notification is posted to
        // the UI thread.
        this.adInfo = adInfo;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onBannerAdLoadSuccess();
                }
            }
        });
    }

    /***
     * 广告加载失败通知（SDK发生的错误）
     * @param errorInfo 错误信息
     */
    public final void notifyLoadFailed(AdErrorInfo errorInfo){
        // Builds the log message from the error code and message. The same code and message are
        // then passed to onAdLoadFailed.
        String msg = TextDecoder.decode(new byte[]{}, 18) + errorInfo.getErrorCode() + TextDecoder.decode(new byte[]{}, 89) + errorInfo.getErrorMessage();
        Logger2.error(StringDecoder.decode(new byte[]{}, 15), msg);
        if (loadListener != null) loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
    }

    /***
     * 广告加载
     * @param adId              广告id
     * @param loadListener      业务方广告加载监听器
     */
    public void loadBanner(String adId, BannerAd.BannerLoadListener loadListener) {
        Logger2.debug(TextDecoder.decode(new byte[]{}, 154), TextDecoder.decode(new byte[]{}, 242));
        this.loadListener = loadListener;
        this.adId = adId;
        CacheRecord record = new CacheRecord();
        record.version = 1;
        record.key = this.adId;
        record.digest = String.valueOf(0);
        record.document = new AdReportListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
                handleAdList(adInfoList);
            }

            @Override
            public void onRequestFailed(AdErrorInfo errorInfo) {
                notifyLoadFailed(errorInfo);
            }
        };
        AdRequestManager.getInstance().request(record);
    }

    /***
     * 广告是否可见
     */
    public final boolean isVisibleEnough() {
        // Checks the container of whichever renderer showBanner used for the current template
        // type. 0.2 is passed as the visible-area rate the view has to reach for a refresh to go
        // ahead.
        View container = LayoutValues.isUnsupportedKey(adInfo.getTemplateType()) ? templateLoader.getContainer() : bannerRequester.getContainer();
        float visibleAreaRateThreshold = (float) 0.2;
        return ViewUtils.isVisibleEnough(container, visibleAreaRateThreshold);
    }

    /***
     * 广告加载错误通知
     */
    public final void postErrorOnUi(final AdErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    /***
     * 加载广告素材图片，图片就绪后通知加载成功
     */
    public final void loadAndShowImage(final BaseAdInfo adInfo) {
        final String imageUrl = adInfo.getAssetImageUrl();
        String path = imageCache.getPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(path)) {
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 238), new Object[0]);
            adInfo.setImgLocalPath(path);
            notifyBannerLoaded(adInfo);
        } else {
            Logger2.debugArgs(TextDecoder.decode(new byte[]{}, 44), new Object[0]);
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            // The callback is registered before load starts, so it catches the result even if the
            // download finishes quickly.
            imageCache.addListener(callback);
            imageCache.load(imageUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    /***
     * DSP下发的竞价信息接口回调
     */
    public final void notifyDspWeight(BaseAdInfo adInfo) {
        if (null == adInfo.getDspWeight()) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 157), TextDecoder.decode(new byte[]{}, 41));
            return;
        }
        try {
            if (!loadListener.getClass().toString().contains(TextDecoder.decode(new byte[]{}, 9))) {
                return;
            }
            String apiName = StringDecoder.decode(new byte[]{}, 92);
            Class<?> listenerClass = Class.forName(apiName);
            String methodName = StringDecoder.decode(new byte[]{}, 211);
            // The method is looked up by name with a single JSONArray parameter, which matches the
            // type passed in the invoke below.
            Method method = listenerClass.getMethod(methodName, JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.debugThrowable(TextDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 53), e);
        }
    }

    /***
     * 图片缓存回调
     */
    public class ImageLoadCallback implements CacheManager.CacheListener {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String key) {
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 243), new Object[0]);
            if (adInfo != null && TextUtils.equals(key, adInfo.getAssetImageUrl())) {
                String path = imageCache.getPath(key, adInfo.isUseMsaDiskLruCache());
                adInfo.setImgLocalPath(path);
                notifyBannerLoaded(adInfo);
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onFailure(String key) {
            String msg = StringDecoder.decode(new byte[]{}, 56) + key;
            Logger2.error(StringDecoder.decode(new byte[]{}, 164), msg);
            if (adInfo != null && TextUtils.equals(key, adInfo.getAssetImageUrl())) {
                // A failed image download fails the whole load with ERROR_3000, reported on the UI
                // thread.
                postErrorOnUi(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }

    /**
     * Forwards each event to the caller's listener when there is one, and uses onAdShow and
     * onRenderSuccess to drive the refresh state.
     */
    public class InteractionListenerProxy implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener listener;

        public InteractionListenerProxy(BannerAd.BannerInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdShow() {
            Logger2.debug(TextDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 164));
            if (listener != null) {
                listener.onAdShow();
            }
            // Only the first show sets the refresh budget. Later shows, which come from refreshed
            // ads, update only the interval, so refreshCount keeps dropping instead of starting
            // over.
            if (firstShow) {
                firstShow = false;
                if (adInfo != null) {
                    refreshCount = adInfo.getCirculationMaxTime();
                    refreshDelay = adInfo.getRefreshInterval();
                }
            } else {
                if (pendingAdInfo != null) {
                    refreshDelay = pendingAdInfo.getRefreshInterval();
                }
            }
            // Each show schedules the next tick. Any duplicate left in the queue is cleared when
            // RefreshTask runs.
            postRefreshTask();
        }

        @Override
        public void onAdClick() {
            Logger2.debug(TextDecoder.decode(new byte[]{}, 126), TextDecoder.decode(new byte[]{}, 27));
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 198), TextDecoder.decode(new byte[]{}, 45));
            if (listener != null) {
                listener.onAdDismiss();
            }
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            Logger2.error(TextDecoder.decode(new byte[]{}, 52), TextDecoder.decode(new byte[]{}, 202) + errorCode + StringDecoder.decode(new byte[]{}, 48) + errorMsg);
            if (listener != null) {
                listener.onRenderFail(errorCode, errorMsg);
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger2.debug(TextDecoder.decode(new byte[]{}, 130), TextDecoder.decode(new byte[]{}, 25));
            // 广告渲染成功后再更新当前广告
            if (pendingAdInfo != null) {
                // From here on, adInfo is the ad just rendered. isVisibleEnough and later renders
                // use its template type.
                adInfo = pendingAdInfo;
            }
            if (listener != null) {
                listener.onRenderSuccess();
            }
        }
    }

    /***
     * 概念中的destroy
     */
    public void destroy() {
        bannerRequester.destroy();
        templateLoader.destroy();
        unregisterLifecycle();
        handler.removeCallbacks(refreshTask);
    }
}
