/*
 * Builds custom analytics actions from event fields plus a fixed set of app and device parameters,
 * and hands them to an analytics Tracker on a background executor. reportAdEvent and reportEvent
 * both go through createAction, which adds the event fields and then calls addCommonParams, before
 * passing the result to trackAction. The static initializer fetches the shared Analytics instance
 * once, when the class loads, and sets its debug output from SdkContext; every later track call
 * reuses that instance.
 */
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
    /**
     * Read only at the top of trackAction, so a task already queued still tracks even if this is
     * turned off afterwards.
     */
    public static boolean enabled = true;
    public static Analytics analytics;

    static {
        analytics = Analytics.getInstance(SdkContext.getAppContext());
        analytics.setDebugOn(SdkContext.isDebugMode());
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void trackAction(String trackerId, Action action) {
        if (!enabled) {
            return;
        }

        // A null action or a null or empty tracker id logs an error and drops the event; nothing
        // is queued.
        if (action == null || TextUtils.isEmpty(trackerId)) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 178));
        } else {
            // Tracking runs off the caller's thread
            ThreadUtils.EXECUTOR.execute(new NamedTask(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 129)) {
                @Override
                public void execute() throws Exception {
                    // The tracker is looked up by id and the id type is resolved when the task
                    // runs, not when it is queued.
                    final Tracker trackerInstance = AnalyticsReporter.getAnalytics().getTracker(trackerId);
                    final LogEvent.IdType idType = AnalyticsReporter.getIdType();

                    trackerInstance.track(StringDecoder2.decode(new byte[]{}, 78),
                            action, idType);
                }
            });
        }
    }

    public static Action createAction(String upId, String url, long startTime, Context context, String eventName, String eventValue, String adId, String detail) {
        // Milliseconds since startTime; for example, a startTime 1500 ms before now gives 1500,
        // while a startTime of 0 gives the full epoch milliseconds.
        long elapsedTime = System.currentTimeMillis() - startTime;

        Action action = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{}, 141), eventName)
                .addParam(StringDecoder2.decode(new byte[]{}, 133), upId)
                .addParam(StringDecoder2.decode(new byte[]{}, 170), url)
                .addParam(StringDecoder.decode(new byte[]{}, 148), elapsedTime)
                .addParam(StringDecoder.decode(new byte[]{}, 209), eventValue)
                .addParam(StringDecoder.decode(new byte[]{}, 12), adId)
                .addParam(StringDecoder.decode(new byte[]{}, 150), detail);

        // Common parameters go onto the same action after the event fields.
        addCommonParams(context, action);

        return action;
    }

    public static void reportAdEvent(String upId, BaseAdInfo baseAdInfo, String eventName, String eventValue, long startTime, String detail) {
        Context appContext = SdkContext.getAppContext();

        // baseAdInfo is dereferenced directly, so it must be non-null; its numeric id is sent as a
        // string.
        String url = baseAdInfo.getFirstAssetUrl();
        String id = String.valueOf(baseAdInfo.getId());

        Action action = createAction(upId, url, startTime, appContext, eventName, eventValue, id, detail);
        trackAction(StringDecoder2.decode(new byte[]{}, 43), action);
    }

    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();

        String levelValue = StringDecoder2.decode(new byte[]{}, 118);
        Action action1 = action.addParam(StringDecoder2.decode(new byte[]{}, 41), packageName);
        Action action2 = action1.addParam(StringDecoder2.decode(new byte[]{}, 234), levelValue);

        // Network type is sent as an int, as NetworkUtils reports it.
        int networkType = NetworkUtils.getNetworkType2(context);
        Action action3 = action2.addParam(StringDecoder.decode(new byte[]{}, 13), networkType);

        String uuid = SdkContext.getUuid();
        Action action4 = action3.addParam(StringDecoder.decode(new byte[]{}, 90), uuid);

        // Last common parameter, with a fixed decoded value.
        action4.addParam(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 95));
    }

    public static void reportEvent(String upId, String eventName, String eventValue, long startTime, String detail) {
        // Non-ad events pass empty strings for the url and ad id fields, and they go to a
        // different tracker id than reportAdEvent.
        Action action = createAction(upId, "", startTime, SdkContext.getAppContext(), eventName, eventValue, "", detail);
        trackAction(StringDecoder2.decode(new byte[]{}, 52), action);
    }

    // Picks the id type reported with each event
    public static LogEvent.IdType resolveIdType() {
        // Devices on a legacy ROM report by GUID; all others use the default id type.
        if (!DeviceIdProvider.isLegacyRom()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    /**
     * Delegates to resolveIdType each time, so the result is not cached.
     */
    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static Analytics getAnalytics() {
        return analytics;
    }
}
