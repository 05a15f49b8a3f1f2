package analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import ad.util.SdkContext;
import ad.util.DeviceIdProvider;
import ad.util.Logger2;
import ad.util.ThreadUtils;
import app.net.util.NetworkUtils;
import app.task.NamedTask;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public final class AnalyticsReporter {
    public static boolean enabled = true;
    public static Analytics analytics;

    static {
        analytics = Analytics.getInstance(SdkContext.getAppContext());
        analytics.setDebugOn(SdkContext.isDebugMode());
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void trackAction(String s, Action action) {
        if (!enabled) {
            return;
        }

        if (action == null || TextUtils.isEmpty(s)) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 178));
        } else {
            // Tracking runs off the caller's thread
            ThreadUtils.EXECUTOR.execute(new NamedTask(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 129)) {
                @Override
                public void execute() throws Exception {
                    final Tracker trackerInstance = AnalyticsReporter.getAnalytics().getTracker(s);
                    final Action finalAction = action;
                    final LogEvent.IdType idType = AnalyticsReporter.getIdType();

                    trackerInstance.track(StringDecoder2.decode(new byte[]{}, 78),
                            finalAction, idType);
                }
            });
        }
    }

    public static Action createAction(String str1, String str2, long startTime, Context context, String str3, String str4, String str5, String str6) {
        long elapsedTime = System.currentTimeMillis() - startTime;

        Action action = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{}, 141), str3)
                .addParam(StringDecoder2.decode(new byte[]{}, 133), str1)
                .addParam(StringDecoder2.decode(new byte[]{}, 170), str2)
                .addParam(StringDecoder.decode(new byte[]{}, 148), elapsedTime)
                .addParam(StringDecoder.decode(new byte[]{}, 209), str4)
                .addParam(StringDecoder.decode(new byte[]{}, 12), str5)
                .addParam(StringDecoder.decode(new byte[]{}, 150), str6);

        addCommonParams(context, action);

        return action;
    }

    public static void reportAdEvent(String s1, BaseAdInfo baseAdInfo, String s2, String s3, long l, String s4) {
        Context appContext = SdkContext.getAppContext();

        String url = baseAdInfo.getFirstAssetUrl();
        String id = String.valueOf(baseAdInfo.getId());

        Action action = createAction(s1, url, l, appContext, s2, s3, id, s4);
        trackAction(StringDecoder2.decode(new byte[]{}, 43), action);
    }

    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();

        String levelValue = StringDecoder2.decode(new byte[]{}, 118);
        Action action1 = action.addParam(StringDecoder2.decode(new byte[]{}, 41), packageName);
        Action action2 = action1.addParam(StringDecoder2.decode(new byte[]{}, 234), levelValue);

        int networkType = NetworkUtils.getNetworkType2(context);
        Action action3 = action2.addParam(StringDecoder.decode(new byte[]{}, 13), networkType);

        String uuid = SdkContext.getUuid();
        Action action4 = action3.addParam(StringDecoder.decode(new byte[]{}, 90), uuid);

        action4.addParam(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 95));
    }

    public static void reportEvent(String str1, String str2, String str3, long startTime, String str4) {
        Action action = createAction(str1, "", startTime, SdkContext.getAppContext(), str2, str3, "", str4);
        trackAction(StringDecoder2.decode(new byte[]{}, 52), action);
    }

    // Picks the id type reported with each event
    public static LogEvent.IdType resolveIdType() {
        if (!DeviceIdProvider.isLegacyRom()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static Analytics getAnalytics() {
        return analytics;
    }
}
