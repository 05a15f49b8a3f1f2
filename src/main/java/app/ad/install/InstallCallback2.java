/*
 * Receives the download and install lifecycle events. Download callbacks carry the DownloadTask
 * that raised them, while cancel and install events carry at most an error code.
 */
package app.ad.install;

public interface InstallCallback2 {
    void onDownloadCancel();

    void onInstallFailed(int errorCode);

    void onInstallSuccess();

    void onDownloadSuccess(app.ad.install.DownloadTask downloader, String filePath);

    void onDownloadStart(app.ad.install.DownloadTask downloader);

    void onDownloadPaused(app.ad.install.DownloadTask downloader);

    void onInstallStart();

    void onDownloadProgress(app.ad.install.DownloadTask downloader, int progress);

    void onDownloadFailed(app.ad.install.DownloadTask downloader, int status);
}
