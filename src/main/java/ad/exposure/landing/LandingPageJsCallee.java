/*
 * On each download started from the landing page, queues a copy of the ad info with
 * AdPopupManager, after the base class has handled the download; the copy is stamped with the
 * download start time.
 */
package ad.exposure.landing;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.model.AdPopupManager;

public class LandingPageJsCallee extends LPJsCallee {
    public BaseAdInfo adInfo;

    public LandingPageJsCallee(Context context, WebView webView, BaseAdInfo adInfo) {
        super(context, webView);
        this.adInfo = adInfo;
    }

    @Override
    public void downloadStart(String url) {
        super.downloadStart(url);
        // Stamping a copy leaves the shared adInfo unchanged and gives each download its own
        // entry.
        BaseAdInfo cloneAdInfo = cloneAdInfo(adInfo);
        if (cloneAdInfo != null) { // 在下载开始的时候，确认下载统计时间点
            cloneAdInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        AdPopupManager.getInstance().addPendingAd(cloneAdInfo);
    }

    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }
}
