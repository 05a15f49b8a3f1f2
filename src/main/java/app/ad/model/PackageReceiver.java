/*
 * Receives package broadcasts and, when the package in the intent data has a pending ad, queues
 * that ad's activation popup if the install happened soon enough after the download started.
 */
package app.ad.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.util.Logger2;
import ad.util.TimeUtils;
import StringHelper.text.codec.TextDecoder;

public class PackageReceiver extends BroadcastReceiver {
    public static final long validWindowMs = TimeUtils.INSTALL_VALID_TIME;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri == null) return;
        // For a package URI, the scheme-specific part is the package name.
        final String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) return;
        Logger2.info(TextDecoder.decode(new byte[]{}, 140), packageName);
        // Removing the ad here means each pending ad is consumed by at most one broadcast, even
        // when it turns out to be expired.
        BaseAdInfo baseAdInfo = AdPopupManager.getInstance().removePendingAd(packageName);
        if (baseAdInfo == null) return;
        long installTime = System.currentTimeMillis();
        long startTime = baseAdInfo.getDownloadStartTime();
        // Example: a download started at 1000 and installed at 61000 gives 60000 ms; the ad is
        // queued only if that does not exceed validWindowMs.
        long elapsedTime = installTime - startTime;
        boolean isExpired = elapsedTime > validWindowMs;
        if (isExpired) return;
        AdPopupManager.getInstance().addTask(baseAdInfo, installTime);
    }
}
