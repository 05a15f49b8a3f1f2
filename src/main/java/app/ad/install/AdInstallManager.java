/*
 * Keeps one DownloadTask per ad, so repeated requests for the same ad share one task. When that
 * task is not running, it is started with the ad's action URL and package name. The caller's
 * InstallCallback2 is wrapped in CallbackProxy, which logs each event and forwards only the
 * download events to the caller.
 */
package app.ad.install;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ad.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class AdInstallManager<T extends BaseAdInfo> {

    /**
     * Volatile together with the double check in getInstance, so other threads see a fully built
     * instance and only one instance is created under the class lock.
     */
    public static volatile AdInstallManager instance;

    public static AdInstallManager getInstance() {
        if (instance == null) {
            synchronized (AdInstallManager.class) {
                if (instance == null) {
                    instance = new AdInstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by the ad's equals and hashCode. Entries are only ever added, so a task stays mapped
     * to its ad for the manager's lifetime.
     */
    public Map<T, DownloadTask> handlers = new HashMap<>();

    public DownloadTask getInstaller(Context context, T ad, InstallCallback2 callback) {
        CallbackProxy callbackProxy = callback != null ? new CallbackProxy(callback) : null;
        DownloadTask installHandler = handlers.get(ad);
        if (installHandler == null) {
            installHandler = new DownloadTask(context);
            // A listener is attached only when the task is first created; callbacks passed on
            // later calls for the same ad are dropped.
            if (callbackProxy != null) {
                installHandler.setListener(callbackProxy);
            }
            handlers.put(ad, installHandler);
        }
        // A running task is returned unchanged. Otherwise startDownload is called, even when the
        // task is reused from the map.
        if (installHandler.running) {
            return installHandler;
        }
        installHandler.startDownload(ad.getActionUrl(), ad.getPackageName());
        return installHandler;
    }

    public static class CallbackProxy implements InstallCallback2 {

        /**
         * Non-null here, because getInstaller only builds a proxy for a non-null callback.
         */
        public InstallCallback2 listener;

        public CallbackProxy(InstallCallback2 listener) {
            this.listener = listener;
        }

        /**
         * Cancel and the three install events are only logged; they are not forwarded to the
         * wrapped listener.
         */
        @Override // app.ad.install.InstallCallback2
        public void onDownloadCancel() {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 176));
        }

        @Override // app.ad.install.InstallCallback2
        public void onInstallFailed(int errorCode) {
            // Appends the error code to a fixed prefix for the error log.
            String message = StringDecoder2.decode(new byte[]{}, 227) + errorCode;
            Logger2.error(StringDecoder.decode(new byte[]{}, 78), message);
        }

        @Override // app.ad.install.InstallCallback2
        public void onInstallStart() {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 227));
        }

        @Override // app.ad.install.InstallCallback2
        public void onDownloadProgress(DownloadTask downloadTask, final int progress) {
            // With no arguments, debugArgs builds an empty message, which printChunks drops, so
            // the visible effect here is the forward.
            Object[] objArr = new Object[0];
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 0), objArr);
            this.listener.onDownloadProgress(downloadTask, progress);
        }

        @Override // app.ad.install.InstallCallback2
        public void onInstallSuccess() {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 69));
        }

        @Override // app.ad.install.InstallCallback2
        public void onDownloadSuccess(DownloadTask downloadTask, String filePath) {
            Object[] objArr = new Object[0];
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 75), objArr);
            this.listener.onDownloadSuccess(downloadTask, filePath);
        }

        @Override // app.ad.install.InstallCallback2
        public void onDownloadPaused(DownloadTask downloadTask) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 2));
            this.listener.onDownloadPaused(downloadTask);
        }

        @Override // app.ad.install.InstallCallback2
        public void onDownloadStart(DownloadTask downloadTask) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 216));
            this.listener.onDownloadStart(downloadTask);
        }

        @Override // app.ad.install.InstallCallback2
        public void onDownloadFailed(DownloadTask downloadTask, int status) {
            Object[] objArr = new Object[0];
            Logger2.debugArgs(StringDecoder.decode(new byte[]{}, 9), objArr);
            this.listener.onDownloadFailed(downloadTask, status);
        }
    }
}
