/*
 * Abstract base for downloaders. Subclasses implement download and report each outcome through
 * notifySuccess or notifyFailed, which forward to the one optional DownloadListener2 set by
 * setListener, or drop the notice if none is set.
 */
package app.cache;

public abstract class BaseDownloader {

    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public abstract void download(String url, String path, boolean isNotifySuccess, boolean onlyDownInWifi);

    public void notifySuccess(String url, boolean isNotifySuccess) {
        // The field is read once into a local so the null check and the call see the same listener
        // even if setListener runs concurrently.
        DownloadListener2 listener = this.listener;
        if (listener != null)
            listener.onDownloadSuccess(url, isNotifySuccess);
    }

    public void notifyFailed(String url, int code) {
        DownloadListener2 listener = this.listener;
        if (listener != null)
            listener.onDownloadFailed(url, code);
    }
}
