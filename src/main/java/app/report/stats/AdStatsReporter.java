/*
 * Records ad statistics in the key-value store and through event reporting. reportDaily does its
 * work at most once per formatted date string. It logs two stored counters, writes zero to two int
 * entries and stores the current date. reportAdInfo writes an ad's id, type and source into a
 * shared static map and sends that whole map to two event reporters.
 */
package app.report.stats;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.common.onetrack.OneTrackHelper;

import ad.container.AdInfo;

import ads.mediation.util.AppLog;
import ads.mediation.util.EventReporter;
import ads.mediation.util.MmkvStore;

import app.cache.config.SdkBridge;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdStatsReporter {

    public static void reportDaily() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 161));
        String dateTodayCurr = sdf.format(new Date());
        String lastDate = MmkvStore.getString(ByteStringDecoder.decode(new byte[]{}, 17), "");
        // The body runs only when the stored date differs from today's string, for example on the
        // first call of a new day or when no date is stored yet.
        if (!dateTodayCurr.equals(lastDate)) {
            // Counters that are missing from the store read as 0.
            int firstCount = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 216), 0);
            int secondCount = MmkvStore.getInt(ByteStringDecoder.decode(new byte[]{}, 29), 0);
            String adInfo = ByteStringDecoder.decode(new byte[]{}, 213) + firstCount + StringDecoder2.decode(new byte[]{}, 96) + secondCount;
            AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 78), adInfo);
            MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 152), 0);
            MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 106), 0);
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 173), sdf.format(new Date()));
            AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 153));
        }
    }

    public static void reportAdInfo(AdInfo ad) {
        // A null shared map skips everything, including both event reports.
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        if (adInfoMap != null) {
            // ad must be non-null. String.valueOf turns the id and type into text whatever their
            // declared types.
            String adId = String.valueOf(ad.getAdId());
            String adType = String.valueOf(ad.getType());
            String adSource = ad.getSource();
            // The three entries go into the shared map itself, so later users of the map see them
            // and the next call overwrites them.
            adInfoMap.put(ByteStringDecoder.decode(new byte[]{}, 29), adId);
            adInfoMap.put(ByteStringDecoder.decode(new byte[]{}, 99), adType);
            adInfoMap.put(ByteStringDecoder.decode(new byte[]{}, 91), adSource);
            String message = ByteStringDecoder.decode(new byte[]{}, 162) + adInfoMap;
            AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 92), message);
            // The same event name and the same map go to both reporters.
            EventReporter.reportEvent(SdkBridge.getSharedInstance().getContext(), ByteStringDecoder.decode(new byte[]{}, 141), adInfoMap);
            OneTrackHelper.getInstance().trackEvent(ByteStringDecoder.decode(new byte[]{}, 141), adInfoMap);
        }
    }
}
