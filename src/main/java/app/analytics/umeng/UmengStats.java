/*
 * Sends game events to Umeng, attaching device identifiers and timing values to each one. init
 * configures the Umeng SDK once per process and records the start time. trackEvent,
 * trackEventWithParams and trackTimedEvent build a map with buildEventParams, which adds elapsed
 * times to the identifiers from buildBaseParams. sendEvent then passes that map through
 * buildReportParams, which adds identifiers again, and hands it to MobclickAgent. The static
 * initialized, startTime and channel fields are the state these methods share.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qsbrdd.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import ads.mediation.util.AppLog;
import ads.mediation.util.DeviceInfo2;
import app.core.sdk.feature.config.EventQueue;
import app.cache.config.SdkBridge;

import java.util.HashMap;
import java.util.Map;

public class UmengStats {
    public static final String TAG = StringDecoder.decode(new byte[0], 104);
    /**
     * Guards init so SDK set-up runs at most once; it is set before the SDK calls, so a failing
     * init is not retried.
     */
    private static boolean initialized = false;
    /**
     * Time of init in milliseconds; buildEventParams measures the game duration from it.
     */
    private static long startTime = 0;
    private static String channel = "";

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = DeviceInfo2.getMetaData(context, StringDecoder.decode(new byte[0], 180));
        String pushSecret = DeviceInfo2.getMetaData(context, StringDecoder.decode(new byte[0], 45));
        String udid = DeviceInfo.getCachedDeviceId();
        AppLog.logDebugMessage(StringDecoder.decode(new byte[0], 10), ByteStringDecoder.decode(new byte[0], 9) + udid);
        // The cached device id fills Umeng's channel argument, and 1 is the device type.
        UMConfigure.init(context, appKey, udid, 1, pushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // In manual page mode, page views are counted only when the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    private static HashMap<String, Object> buildEventParams(String eventName, int duration) {
        HashMap<String, Object> eventDictionary = buildBaseParams(null);
        // Milliseconds since init, cast to int and clamped at 0, so a clock set backwards reports
        // 0 instead of a negative value.
        int gameDuration = (int) (System.currentTimeMillis() - startTime);
        if (gameDuration < 0) {
            gameDuration = 0;
        }
        eventDictionary.put(StringDecoder.decode(new byte[0], 49), gameDuration);
        // A duration of 0 means none was given. It is replaced by whole seconds since EventQueue's
        // start time, so 95,000 ms gives 95.
        if (duration == 0) {
            duration = ((int) (System.currentTimeMillis() - EventQueue.getStartTime())) / 1000;
        }
        // Values above 40 are reported as 40
        if (duration > 40) {
            // The cap is stored as an int, as text and with a third fixed entry; a duration of 95
            // seconds sends 40 and "40".
            eventDictionary.put(StringDecoder.decode(new byte[0], 29), 40);
            eventDictionary.put(StringDecoder.decode(new byte[0], 0), new StringBuilder().append("").append(40).toString());
            eventDictionary.put(StringDecoder.decode(new byte[0], 135), ByteStringDecoder.decode(new byte[0], 166));
        } else {
            // At 40 or below the real value is kept, so 12 goes out as 12 and "12". The keys
            // differ from those in the capped branch.
            eventDictionary.put(StringDecoder.decode(new byte[0], 104), duration);
            eventDictionary.put(ByteStringDecoder.decode(new byte[0], 175), "" + duration);
        }
        return eventDictionary;
    }

    /**
     * Every event map starts with the Android id and process name. OAID and IMSI are added only
     * when non-empty. extraParams is copied in last, so a caller's key with the same name wins.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        HashMap result = new HashMap<>();
        result.put(ByteStringDecoder.decode(new byte[0], 114), DeviceInfo.getAndroidId());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredOaidValue())) {
            result.put(StringDecoder.decode(new byte[0], 76), DeviceInfo.getStoredOaidValue());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getCachedImsi())) {
            result.put(StringDecoder.decode(new byte[0], 233), DeviceInfo.getCachedImsi());
        }
        result.put(StringDecoder.decode(new byte[0], 143), DeviceInfo.getCurrentProcessName());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                result.put(key, extraParams.get(key));
            }
        }
        return result;
    }

    /**
     * For one specific event id, the Wi-Fi SSID is stored in channel before the event is sent with
     * default timing.
     */
    public static void trackEvent(String eventId) {
        if (ByteStringDecoder.decode(new byte[0], 94).equals(eventId)) {
            channel = DeviceInfo.getWifiSsid();
        }
        sendEvent(eventId, buildEventParams(eventId, 0));
    }

    /**
     * extraParams are merged last, so they override timing and identifier entries that share a
     * key.
     */
    public static void trackEventWithParams(String eventId, Map<String, Object> extraParams) {
        HashMap<String, Object> eventDictionary = buildEventParams(eventId, 0);
        if (extraParams != null) {
            eventDictionary.putAll(extraParams);
        }
        sendEvent(eventId, eventDictionary);
    }

    /**
     * Without a Context from SdkBridge, the event is logged but dropped. A null map sends a bare
     * event; otherwise the map goes through buildReportParams first.
     */
    public static void sendEvent(String eventId, Map<String, Object> extraParams) {
        Log.i(ByteStringDecoder.decode(new byte[0], 182), StringDecoder.decode(new byte[0], 70) + eventId + StringDecoder.decode(new byte[0], 252) + extraParams);
        Context context = SdkBridge.getSharedInstance().getContext();
        if (context != null) {
            if (extraParams != null) {
                MobclickAgent.onEventObject(context, eventId, buildReportParams(extraParams));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * Repeats buildBaseParams with its own keys, then copies the given map over them, so an entry
     * already in the event map replaces an identifier entry with the same key.
     */
    public static HashMap<String, Object> buildReportParams(Map<String, Object> extraParams) {
        HashMap result = new HashMap<>();
        result.put(StringDecoder.decode(new byte[0], 162), DeviceInfo.getAndroidId());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredOaidValue())) {
            result.put(ByteStringDecoder.decode(new byte[0], 150), DeviceInfo.getStoredOaidValue());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getCachedImsi())) {
            result.put(StringDecoder.decode(new byte[0], 252), DeviceInfo.getCachedImsi());
        }
        result.put(ByteStringDecoder.decode(new byte[0], 160), DeviceInfo.getCurrentProcessName());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                result.put(key, extraParams.get(key));
            }
        }
        return result;
    }

    /**
     * A non-zero duration is sent as given, subject to the cap of 40; passing 0 falls back to
     * seconds since EventQueue's start.
     */
    public static void trackTimedEvent(String eventId, int duration) {
        Log.i(ByteStringDecoder.decode(new byte[0], 8), ByteStringDecoder.decode(new byte[0], 75) + eventId);
        sendEvent(eventId, buildEventParams(eventId, duration));
    }
}
