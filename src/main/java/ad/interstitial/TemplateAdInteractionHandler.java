/*
 * Receives the display callbacks of one shown template ad and forwards them to its AdInfo: a show
 * goes to the stats reporter, a click to onClicked, and SDK errors or render failures to
 * onShowFailed. Dismissal is handed to TemplateAdDismissRunnable on the main thread, which reports
 * the event and closes the ad.
 */
package ad.interstitial;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.container.AdInfo;
import app.report.stats.AdStatsReporter;
import ads.mediation.util.AppLog;
import ads.mediation.util.MainThread;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class TemplateAdInteractionHandler implements MMTemplateAd.TemplateAdInteractionListener {
    public final AdInfo adInfo;

    public TemplateAdInteractionHandler(TemplateAdManager templateAdManager, AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void onAdLoaded() {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 151));
    }

    public void onAdShow() {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 34));
        AdStatsReporter.reportAdInfo(this.adInfo);
    }

    public void onAdClicked() {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 240));
        this.adInfo.onClicked();
    }

    public void onAdDismissed() {
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 121));
        // The close steps run later on the main thread rather than directly inside this SDK
        // callback.
        MainThread.runOnMainThread(new TemplateAdDismissRunnable(this));
    }

    public void onError(MMAdError error) {
        AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 255) + error.errorCode + StringDecoder2.decode(new byte[]{}, 217) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 243) + error.errorMessage);
        // The SDK error code becomes the third argument, and the external code and message are
        // joined into the fourth, with an empty second argument.
        this.adInfo.onShowFailed(StringDecoder.decode(new byte[]{}, 130), "", String.valueOf(error.errorCode), StringDecoder2.decode(new byte[]{}, 87) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 78) + error.errorMessage);
    }

    public void onAdRenderFailed() {
        AppLog.logDebugTagged(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 210));
        // A render failure carries no SDK error object, so both code arguments are left empty.
        this.adInfo.onShowFailed(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 135), "", "");
    }
}
