/*
 * Turns ad clicks into app launches, deeplinks, downloads or landing pages, and reports each step
 * to a MonitorTracker. onAdClick classifies the clicked area, then scheduleLaunch throttles the
 * click and runs launchAd on ThreadUtils.EXECUTOR. launchAd chooses between starting an installed
 * app, opening a deeplink, starting a download and install, or opening the landing page. launchAd
 * sets currentInfo, and the callbacks, receivers and saveActionFile all read it, so the events
 * they report use whichever ad launchAd handled last. Two broadcast receivers are registered
 * lazily during launchAd and unregistered by releaseInstallReceiver, by onReceive itself or by
 * release.
 */
package adsdk.internal.core.common.base.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.common.AdInfoCache;
import app.ad.core.AdShower;
import app.ad.install.AdInstallManager;
import app.ad.install.DownloadTask;
import app.ad.install.InstallCallback2;
import app.launch.AppLauncherFactory;
import app.monitor.MonitorTracker;
import app.ad.model.AdPopupManager;
import ad.util.DirUtils;
import ad.util.HashUtils;
import ad.util.Logger2;
import ad.util.SdkContext;
import ad.util.ThreadPools;
import ad.util.ThreadUtils;
import app.device2.DeviceUtils;
import app.io.FileChecker;

/**
 * AdEventTracker 类用于处理广告事件的上报和跳转逻辑，包括广告点击、下载、安装和启动等操作。
 *
 * @param <T> 泛型参数，表示广告信息类型。
 */
public class AdEventTracker<T extends BaseAdInfo> {

    public Context appContext; // 应用上下文，用于启动Activity和应用
    public AdShower shower; // 用于校验深度链接
    public MonitorTracker<T> tracker; // 广告事件监控器，用于上报广告事件
    /**
     * Starts with a null delegate, so the forwarding calls in CallbackForwarder are skipped and it
     * only reports events and installs. It is handed both to the installer in startInstall and to
     * installReceiver in registerInstallReceiver.
     */
    public InstallCallback2 installCallback = new CallbackForwarder(null); // 广告下载安装的回调处理
    /**
     * Kept between launches so startInstall can ignore repeat clicks while the task runs, or
     * reopen its finished file instead of downloading again.
     */
    public DownloadTask downloadTask; // 当前广告下载任务
    /**
     * Separate from receiver below: this one comes from the install package, gets installCallback
     * as its listener, and is created only on the non-empty-link path of launchAd.
     */
    public app.ad.install.InstallReceiver installReceiver; // 下载相关广播接收器
    public T currentInfo; // 当前处理的广告信息
    /**
     * Starts at 0, so the first click passes tryAcquireThrottle; only accepted clicks move it.
     */
    public long lastClickTime; // 上次点击时间（用于控制点击频率）

    // 内部广播接收器类，用于监听应用安装完成的广播
    public class InstallReceiver extends BroadcastReceiver {
        /**
         * Acts only on the two matched actions when the intent carries data, and only when the
         * data's package part equals currentInfo's package. Other packages return early and leave
         * both receivers registered. On a match it reports install success, tears down both
         * receivers, checks a launch for AA ads, then records the action file.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // 应用安装或替换安装完成的广播
                if ((action.equals(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 199))
                        || action.equals(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 180)))
                        && intent.getData() != null) {
                    String pkg = intent.getData().getSchemeSpecificPart();
                    if (!TextUtils.equals(currentInfo.getPackageName(), pkg)) {
                        return;
                    }
                    Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 201), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 230));

                    // 上报应用安装成功事件
                    tracker.report(AdEvent.APP_INSTALL_SUCCESS, currentInfo);

                    // 清理安装广播接收器
                    releaseInstallReceiver();

                    // 注销当前接收器
                    try {
                        // Clearing the field after unregistering lets registerPackageReceiver
                        // create a fresh receiver on the next launch. An IllegalArgumentException,
                        // which unregisterReceiver throws for a receiver that is not registered,
                        // is only logged.
                        appContext.unregisterReceiver(receiver);
                        receiver = null;
                    } catch (IllegalArgumentException e) {
                        Logger2.errorThrowable(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 165), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 118), e);
                    }
                    // 如果是AA广告，尝试通过deeplink或包名启动应用并上报结果
                    if (currentInfo.isAA()) {
                        ThreadUtils.EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The fields are read again when the task runs on the executor
                                // thread, and a null tracker or currentInfo at that point skips
                                // the report.
                                if (tracker == null || currentInfo == null) {
                                    return;
                                }

                                // Failure is the default, and canOpenDeeplink both attempts the
                                // launch and decides the outcome. For example, an empty deeplink
                                // with a successful launch gives APP_LAUNCH_SUCCESS_PACKAGENAME.
                                // Any failure, even with an empty deeplink, stays
                                // APP_LAUNCH_FAIL_DEEPLINK.
                                AdEvent type = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                                if (canOpenDeeplink(currentInfo)) {
                                    if (TextUtils.isEmpty(currentInfo.getDeeplink())) {
                                        type = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                                    } else {
                                        type = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                    }
                                }
                                tracker.report(type, currentInfo);
                            }
                        });
                    }
                    // Runs for every matching broadcast, AA or not. The AA task is only queued
                    // before this, so recording does not wait for the launch report.
                    saveActionFile();
                }
            }
        }
    }

    public InstallReceiver receiver;

    // 构造函数，保存应用上下文和事件监控器
    public AdEventTracker(Context context, MonitorTracker<T> tracker) {
        // Holding the application context keeps a caller's Activity from being retained, and lets
        // receivers registered here outlive any single screen.
        this.appContext = context.getApplicationContext();
        this.tracker = tracker;
        // Built from SdkContext's context, not from the context passed in.
        shower = new AdShower(SdkContext.getAppContext());
    }

    /**
     * CallbackForwarder 类用于转发安装相关的回调。
     */
    public class CallbackForwarder implements InstallCallback2 {
        /**
         * Optional second listener. Download start, success, failure, pause and progress reach it.
         * Install callbacks and cancel are reported but not forwarded.
         */
        public InstallCallback2 delegate;

        public CallbackForwarder(InstallCallback2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInstallStart() {
            Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 184), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 86));
            // APP_INSTALL_START is also reported by onDownloadSuccess before it installs the file
            // itself.
            tracker.report(AdEvent.APP_INSTALL_START, currentInfo);
        }

        @Override
        public void onInstallFailed(int errorCode) {
            Logger2.warn(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 104), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 46) + errorCode);
            tracker.report(AdEvent.APP_INSTALL_FAIL, currentInfo);
        }

        @Override
        public void onInstallSuccess() {
            // Only logs. The install success event comes from InstallReceiver.onReceive when the
            // matching broadcast arrives.
            Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 75), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 4));
        }

        @Override
        public void onDownloadSuccess(DownloadTask task, String filePath) {
            Logger2.debugArgs(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 233), new Object[]{});
            // Order: the success event, then the delegate, then the install. The install start
            // event and installApk run only when FileChecker accepts the path, so an invalid file
            // ends with a download success and nothing more.
            tracker.report(AdEvent.APP_DOWNLOAD_SUCCESS, currentInfo);

            if (delegate != null) {
                delegate.onDownloadSuccess(task, filePath);
            }

            if (FileChecker.isValidFile(filePath)) {
                tracker.report(AdEvent.APP_INSTALL_START, currentInfo);
                DeviceUtils.installApk(appContext, filePath);
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int status) {
            Logger2.debugArgs(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 204), new Object[]{});
            tracker.report(AdEvent.APP_DOWNLOAD_FAIL, currentInfo);

            if (delegate != null) {
                delegate.onDownloadFailed(task, status);
            }
        }

        @Override
        public void onDownloadCancel() {
            Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 94), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 1));
            tracker.report(AdEvent.APP_DOWNLOAD_CANCEL, currentInfo);
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 230), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 177));
            if (delegate != null) {
                delegate.onDownloadPaused(task);
            }
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 23), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 239));
            // The start time is stamped on the copy, not on currentInfo, and that copy is what
            // AdPopupManager keeps as a pending ad. A null currentInfo gives a null copy, which is
            // passed through as is.
            BaseAdInfo cloneInfo = copyInfo(currentInfo);
            if (cloneInfo != null) {
                cloneInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            AdPopupManager.getInstance().addPendingAd(cloneInfo);
            //上报下载开始
            tracker.report(AdEvent.APP_START_DOWNLOAD, currentInfo);
            if (delegate != null) {
                delegate.onDownloadStart(task);
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            // Progress is neither reported nor stored here; only the delegate sees it.
            Logger2.debugArgs(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 133), new Object[]{});
            if (delegate != null) {
                delegate.onDownloadProgress(task, progress);
            }
        }
    }

    /**
     * 处理广告点击事件，根据点击区域和广告类型决定点击行为。
     *
     * @param info 广告信息
     * @param area 点击区域
     */
    public void onAdClick(T info, ClickAreaType area) {
        // 确保广告信息不为空
        if (info == null) {
            // A null ad is dropped before any state changes, so it takes no throttle slot.
            Logger2.warn(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 202), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 162));
            return;
        }

        // 如果点击区域为空，记录调试日志，并调用 scheduleLaunch 启动广告
        if (area == null) {
            // With no area, the ad is launched without classification, and its existing click
            // event type is left unchanged.
            Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 27), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 66));
            scheduleLaunch(info);
            return;
        }

        // 获取点击事件类型，根据点击区域和广告信息判断是否允许点击
        ClickEventType clickType = ClickEventType.typeOf(area, info);

        // 如果该区域点击被禁用，记录日志
        if (clickType == ClickEventType.CLICK_DISABLE) {
            // A disabled area only logs. The click neither launches nor touches lastClickTime.
            if (info.isAppDownloadAd()) {
                // 如果是应用下载广告，记录相关日志
                Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 91), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 219) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 252));
            } else {
                // 记录该区域点击被禁用的日志
                Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 231), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 56) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 205));
            }
            return;
        }

        // 根据不同的点击事件类型，进行相应的处理
        switch (clickType) {
            // The switch only picks a log message. Every non-disabled type, including any not
            // listed, goes on to the same setClickEventType and scheduleLaunch.
            case CLICK_AUTO_DOWNLOAD:
                // 自动下载事件
                Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 221), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 174) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 26));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                // 非自动下载事件
                Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 52), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 241) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 233));
                break;
            case DEFAULT:
                // 默认情况，根据广告类型决定日志消息
                if (info.isAppDownloadAd()) {
                    Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 132), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 90) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 206));
                } else {
                    Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 76), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 253) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 7));
                }
                break;
            default:
                break;
        }

        // 设置广告信息的点击类型
        info.setClickEventType(clickType);

        // 启动广告
        scheduleLaunch(info);
    }

    /**
     * Entry point for both click paths. A throttled call returns silently, though onAdClick has
     * already stored the click type on info. launchAd then runs on ThreadUtils.EXECUTOR, so
     * everything it reaches, including receiver registration and activity starts, happens off the
     * calling thread.
     */
    public void scheduleLaunch(final T info) {
        if (!tryAcquireThrottle()) {
            return;
        }
        ThreadUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                launchAd(info);
            }
        });
    }

    public final void launchAd(T info) {
        if (info == null) {
            Logger2.warn(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 191), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 188));
            return;
        }
        // Set before any branch so the callbacks, the receiver and saveActionFile refer to this ad
        // from here on.
        currentInfo = info;

        // 获取广告的跳转类型（是否为H5）
        boolean isH5 = TextUtils.equals(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 204), info.getJumpTargetType());
        if (info.isAppDownloadAd()) {
            // 如果广告是应用下载广告
            if (DeviceUtils.isAppInstalled(appContext, info.getPackageName())) {

                // For an installed app, canOpenDeeplink tries the validated launch first, then
                // AppLauncherFactory. If both fail, the app is started by package name instead,
                // and that path reports its own start, success or fail events.
                if (!canOpenDeeplink(info)) {
                    // 通过包名启动应用
                    launchPackage(info);
                    return;
                }
                // A successful launch is reported by kind: an empty deeplink means the package
                // itself was opened.
                AdEvent launchType;
                if (TextUtils.isEmpty(info.getDeeplink())) {
                    launchType = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                } else {
                    launchType = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                }
                tracker.report(launchType, info);
                return;
            }
            // For an app that is not installed, the link is the float card data if present,
            // otherwise the landing page URL. For example, empty float card data and a set landing
            // URL gives that URL. If both are empty, the link is empty and the download starts.
            String deeplink = null;
            if (!TextUtils.isEmpty(info.getFloatCardData())) {
                deeplink = info.getFloatCardData();
            }
            if (TextUtils.isEmpty(deeplink)) {
                deeplink = info.getLandingPageUrl();
            }
            Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 171), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 111) + deeplink + StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 173));

            // 应用未安装的逻辑
            registerPackageReceiver();
            // registerPackageReceiver has already run for both outcomes below. With no link,
            // startInstall runs and the install receiver is not registered.
            if (TextUtils.isEmpty(deeplink)) {
                // 进行安装
                startInstall(info);
                return;
            }
            // 注册安装广播接收器
            String packageName = info.getPackageName();
            // Registered only on the link path and only once per tracker. A later ad's package
            // name is ignored while the first receiver remains.
            registerInstallReceiver(packageName);

            // If openDeeplink rejects the link (empty, unmatched prefix, version too low or start
            // failure), control falls through to the landing page.
            if (openDeeplink(deeplink)) {
                return;
            }
        } else {
            // 其他广告逻辑
            if (!TextUtils.isEmpty(info.getDeeplink()) && canOpenDeeplink(info)) {
                // Non-download ads need a non-empty deeplink and a successful launch. Otherwise
                // they also fall through to the landing page.
                tracker.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, info);
                return;
            }
        }
        // Reached after a failed deeplink, either on a download ad that is not installed or on any
        // other ad.
        launchLandingPage(info, isH5);
    }

    public final void launchLandingPage(T info, boolean isH5) {
        // H5逻辑或自定义逻辑
        String url = info.getLandingPageUrl();
        // With an empty URL nothing is reported or opened. Otherwise the start event is reported
        // before the choice. A network URL on a non-H5 ad opens the in-app WebViewActivity. Any
        // other URL, or an H5 ad, goes to resolveDeeplink with no package, and its result is
        // ignored.
        if (!TextUtils.isEmpty(url)) {
            tracker.report(AdEvent.APP_H5_LAUNCH_START, info);
            if (URLUtil.isNetworkUrl(url) && !isH5) {
                openLandingPage(appContext, info);
            } else {
                resolveDeeplink(info.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * Uses the same classification as onAdClick without launching. A null ad gives false and a
     * null area gives true; for a real area, only CLICK_DISABLE gives false.
     */
    public boolean isClickAllowed(T iAdInfo, ClickAreaType area) {
        if (iAdInfo == null) {
            Logger2.warn(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 88), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 98));
            return false;
        }

        if (area != null) {
            // 点击区域是否可用
            ClickEventType clickType = ClickEventType.typeOf(area, iAdInfo);
            if (clickType == ClickEventType.CLICK_DISABLE) {
                if (iAdInfo.isAppDownloadAd()) {
                    Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 252), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 211) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 16));
                } else {
                    Logger2.debug(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 6), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 49) + area.getDescribe() + StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 203));
                }
                return false;
            }
        }

        return true;
    }

    // 1 秒内的重复点击将被忽略
    public final boolean tryAcquireThrottle() {
        // Example: lastClickTime is 5000. A click at 5800 is 800 ms later and is rejected without
        // moving the mark, so a click at 6001 (1001 ms) is accepted. Exactly 1000 ms is still
        // rejected because the test is strictly greater.
        long nowTimeMillis = System.currentTimeMillis();
        if ((nowTimeMillis - lastClickTime) > 1000) {
            lastClickTime = nowTimeMillis;
            return true;
        }
        return false;
    }

    public final boolean isDeeplinkScheme(String link) {
        // Only two fixed prefixes count. link must be non-null, which openDeeplink ensures with
        // its empty check first.
        return link.startsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 180))
                || link.startsWith(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 55));
    }

    public final boolean resolveDeeplink(String deeplink, String packageName) {
        Logger2.debugArgs(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 186), new Object[]{});
        // Returns what the launcher from AppLauncherFactory.create reports. packageName may be
        // null, as it is from launchLandingPage.
        return AppLauncherFactory.create().launch(appContext, deeplink, packageName);
    }


    /**
     * 检查版本号是否兼容
     *
     * @param context 用于查询应用版本号的上下文
     * @return true 表示支持，false 表示不支持
     */
    public boolean isVersionSupported(Context context) {
        // Reads the version code of one fixed package and compares it with the fixed minimum
        // 1914670; openDeeplink refuses links when it is lower.
        int versionCode = DeviceUtils.getPackageVersionCode(context, StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 187));
        return versionCode >= 1914670;
    }

    public final void launchPackage(T info) {
        // The start event is always reported. Success needs a non-null package name and launchApp
        // returning true; anything else counts as failure.
        tracker.report(AdEvent.APP_LAUNCH_START_PACKAGENAME, info);
        // 通过包名启动App
        if (info.getPackageName() != null && DeviceUtils.launchApp(appContext, info.getPackageName())) {
            tracker.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info);
        } else {
            tracker.report(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, info);
        }
    }

    public void releaseInstallReceiver() {
        try {
            if (installReceiver != null) {
                // The listener is cleared before unregistering, so the receiver stops calling
                // installCallback even if unregister throws. That exception is only logged.
                installReceiver.clearListener();
                appContext.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            Logger2.errorThrowable(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 41), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 91), e);
        }
    }

    public final void saveActionFile() {
        // Runs on the worker pool and reads currentInfo when the task runs, not when it is queued.
        // The recorded path is the external dir path, a fixed piece, the hash of the action URL
        // and another fixed piece.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                FileChecker.record(DirUtils.getExternalDirPath(appContext) + StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 234) + HashUtils.hashString(currentInfo.getActionUrl()) + StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 131));
            }
        });
    }

    /**
     * Null in gives null out; otherwise the result is whatever cloneByJson returns.
     */
    public final BaseAdInfo copyInfo(BaseAdInfo base) {
        // 判空，确保 BaseAdInfo 不为 null
        if (base == null) {
            return null;
        }

        // 返回基于 JSON 的副本
        return base.cloneByJson();
    }

    public final void registerInstallReceiver(String packageName) {
        // Returns without registering if no callback exists or a receiver is already registered.
        // The first registration's package name stays in use until releaseInstallReceiver or
        // release clears the field.
        if (installCallback == null) {
            return;
        }

        // 仅在 installReceiver 为 null 时进行初始化
        if (installReceiver != null) {
            return;
        }

        // 创建并配置 IntentFilter
        IntentFilter installFilter = new IntentFilter();
        // A single action string is matched. Filtering by package is left to the receiver, which
        // is given packageName.
        installFilter.addAction(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 14));

        // 初始化接收器并设置回调
        installReceiver = new app.ad.install.InstallReceiver(packageName);
        installReceiver.setListener(installCallback);

        // 注册广播接收器
        appContext.registerReceiver(installReceiver, installFilter);
    }


    public final void registerPackageReceiver() {
        // 注册包安装广播接收器，若未注册则进行注册
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 7));
            filter.addAction(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 83));
            filter.addDataScheme(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 18));
            receiver = new InstallReceiver(); // 注册新的广播接收器
            appContext.registerReceiver(receiver, filter);
        }
    }

    public final void startInstall(T info) {
        // 当前下载任务仍在进行时忽略
        if (downloadTask != null && downloadTask.running) {
            return;
        }

        // 已下载完成且文件有效时直接打开
        if (downloadTask != null && downloadTask.status == 8 && FileChecker.isValidFile(downloadTask.filePath)) {
            downloadTask.openDownloadedFile();
            return;
        }

        // 选择合适安装器
        downloadTask = AdInstallManager.getInstance().getInstaller(appContext, info, installCallback);
    }

    public final boolean openDeeplink(String link) {
        // Returns false with no side effects on an empty link, an unknown prefix or a version that
        // is too low. It returns true only when startActivity returns normally.
        if (TextUtils.isEmpty(link) || !isDeeplinkScheme(link)) {
            return false;
        }

        if (!isVersionSupported(appContext)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(link));
            intent.setPackage(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 51));
            // NEW_TASK is required because the start comes from the application context, not an
            // Activity. The other flags keep the opened screen out of recents and allow a separate
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            appContext.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.errorThrowable(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 140), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 174), e);
        }
        return false;
    }

    public final void openLandingPage(Context context, T info) {
        // A null info or an empty URL returns silently.
        if (info == null) {
            return;
        }
        try {
            String landingPageUrl = info.getLandingPageUrl();
            if (TextUtils.isEmpty(landingPageUrl)) {
                return;
            }
            // 缓存广告数据
            AdInfoCache.putAdInfo(info.getId(), info);
            // The intent carries only the ad id plus one fixed extra. The full ad object is placed
            // in AdInfoCache under that same id just before.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 161), info.getId());
            intent.putExtra(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 179), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 228));
            context.startActivity(intent);
            Logger2.info(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 22), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 253));
        } catch (Exception e) {
            Logger2.errorThrowable(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 225), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 119), e);
        }
    }

    /**
     * Performs launches rather than only checking: AdShower.tryLaunch with the validation info
     * first, then resolveDeeplink if that returns false. Any Throwable, including one from a null
     * info, gives false.
     */
    public final boolean canOpenDeeplink(BaseAdInfo info) {
        try {
            String deepLink = info.getDeeplink();
            if (!shower.tryLaunch(info.getValidationInfo(), info.getPackageName(), deepLink)) {
                return resolveDeeplink(info.getDeeplink(), info.getPackageName());
            }
            return true;
        } catch (Throwable e) {
            Logger2.errorThrowable(StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 82), StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 230), e);
            return false;
        }
    }

    // 清理资源，注销安装广播接收器
    public void release() {
        // Both receivers share one try, so an exception while unregistering the first skips the
        // second. Failures are logged as warnings.
        try {
            if (installReceiver != null) {
                installReceiver.clearListener();
                appContext.unregisterReceiver(installReceiver);
                installReceiver = null;
            }

            if (receiver != null) {
                appContext.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            Logger2.warn(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 156), StringHelper.text.codec.StringUtil.Keys.StringDecoder2.ByteStringDecoder(new byte[]{}, 107));
        }
    }
}
