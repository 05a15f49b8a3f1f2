/*
 * Callback contract for reporting how each URL's download ended.
 */
package app.cache;

public interface DownloadListener2 {

    void onDownloadSuccess(String url, boolean isNotifySuccess);

    void onDownloadFailed(String url, int code);

}
