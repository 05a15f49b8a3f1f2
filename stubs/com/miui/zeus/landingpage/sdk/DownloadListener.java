package com.miui.zeus.landingpage.sdk;

/** Stand-in for the landing-page library's download listener (outside code that can't be had): its download and install steps by referer. */
public interface DownloadListener {
    void onDownloadStarted(String referer);

    void onDownloadProgressUpdated(String referer, int progress);

    void onDownloadPaused(String referer);

    void onCancelDownload(String referer);

    void onDownloadFinished(String referer);

    void onDownloadFailed(String referer, int code);

    void onInstallStart(String referer);

    void onInstallSuccess(String referer);

    void onInstallFailed(String referer, int code);
}
