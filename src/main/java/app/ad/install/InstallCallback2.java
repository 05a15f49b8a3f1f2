package app.ad.install;

public interface InstallCallback2 {
    void onInstallCancel();

    void onInstallFailed(int errorCode);

    void onInstallSuccess();

    void onInstallError(app.ad.install.DownloadTask downloader, String errorMessage);

    void onInstallPaused(app.ad.install.DownloadTask downloader);

    void onInstallResumed(app.ad.install.DownloadTask downloader);

    void onInstallStart();

    void onInstallProgress(app.ad.install.DownloadTask downloader, int progress);

    void onInstallStatus(app.ad.install.DownloadTask downloader, int status);
}
