/*
 * Holds one event's data (timestamp, identifiers, mode, duration and an extras JSON object),
 * filled either through Builder or through the setters, and checks it with isValid before use. The
 * static builders create the shared JSON header that goes with events. It is keyed by PayloadKeys
 * and made from device, app, configuration and session values. buildPayload forwards to
 * buildPayloadWithPlugin with an empty plugin id. buildRequestPayload builds the same shape but
 * takes the event name, app ids, timestamp, app id and channel from an EventRequest. In every
 * builder, the identifier, session, plugin, app-id and region fields are added only when
 * isForeground is false.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ConfigGate;
import com.xiaomi.onetrack.util.ConfigInfo;
import com.xiaomi.onetrack.util.CodecUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.SessionManager;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据的封装
 */
public class EventPayload {
    private static final String nullTag = null;
    private String deviceId;
    private String sessionId;
    private String pluginId;
    private long timestamp;
    private int mode;
    private long duration;
    /**
     * Event-specific JSON. isValid requires it to be non-null and to contain two particular keys.
     */
    private JSONObject extras;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    /**
     * Only Builder.build() reaches this constructor, which reads every value through the builder's
     * static accessors.
     */
    private EventPayload(Builder builder) {
        timestamp = Builder.getTimestamp(builder);
        deviceId = Builder.getEventName(builder);
        sessionId = Builder.getDeviceId(builder);
        pluginId = Builder.getSessionId(builder);
        mode = Builder.getMode(builder);
        extras = Builder.getExtras(builder);
        duration = Builder.getDuration(builder);
    }

    /**
     * Leaves every field at its default, which is null strings, zero numbers and null extras.
     * isValid therefore returns false until the setters supply extras, deviceId and sessionId.
     */
    public EventPayload() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * Fluent builder in which each setter returns this so calls can be chained. Any value that is
     * never set stays 0 or null in the built payload.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String deviceId;
        private String sessionId;
        private int mode;
        private long duration;
        private JSONObject extras;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public EventPayload build() {
            return new EventPayload(this);
        }

        /**
         * These static accessors exist so that the private EventPayload constructor can read the
         * builder's private fields.
         */
        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static String getSessionId(Builder builder) {
            return builder.sessionId;
        }

        public static int getMode(Builder builder) {
            return builder.mode;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static long getDuration(Builder builder) {
            return builder.duration;
        }
    }

    /**
     * Returns true only when all four conditions hold. For example, extras with both required keys
     * but a sessionId of "" gives false, because TextUtils.isEmpty treats both null and "" as
     * empty.
     */
    public boolean isValid() {
        try {
            return (extras != null &&
                    extras.has(StringDecoder.decode(new byte[]{}, 227)) &&
                    extras.has(StringDecoder.decode(new byte[]{}, 140)) &&
                    !TextUtils.isEmpty(deviceId) &&
                    !TextUtils.isEmpty(sessionId));
        } catch (Exception e) {
            // Any exception thrown while checking is logged with its cause, and the payload then
            // counts as invalid.
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 195),
                    StringDecoder.decode(new byte[]{}, 157), e);
        }
        return false;
    }

    /**
     *  上报数据默认定义
     */
    public static class PayloadKeys {
        public static String EVENT = StringDecoder.decode(new byte[]{}, 235);
        public static String IMEI = StringDecoder2.decode(new byte[]{}, 63);
        public static String OAID = StringDecoder2.decode(new byte[]{}, 102);
        public static String RESERVED = StringDecoder.decode(new byte[]{}, 171);
        public static String UUID = StringDecoder.decode(new byte[]{}, 184);
        public static String EVENT_ALIAS = StringDecoder.decode(new byte[]{}, 235);
        public static String SESSION_ID = StringDecoder2.decode(new byte[]{}, 117);
        public static String MODEL = StringDecoder.decode(new byte[]{}, 164);
        public static String BRAND = StringDecoder.decode(new byte[]{}, 231);
        public static String PLATFORM = StringDecoder.decode(new byte[]{}, 196);
        public static String OS_VERSION = StringDecoder.decode(new byte[]{}, 128);
        public static String BUILD_VERSION = StringDecoder2.decode(new byte[]{}, 31);
        public static String INCREMENTAL_VERSION = StringDecoder2.decode(new byte[]{}, 166);
        public static String APP_ID = StringDecoder2.decode(new byte[]{}, 204);
        public static String APP_VERSION = StringDecoder.decode(new byte[]{}, 6);
        public static String PACKAGE_NAME = StringDecoder2.decode(new byte[]{}, 98);
        public static String CHANNEL = StringDecoder2.decode(new byte[]{}, 75);
        public static String TIMESTAMP = StringDecoder.decode(new byte[]{}, 16);
        public static String LANGUAGE = StringDecoder.decode(new byte[]{}, 224);
        public static String NETWORK_TYPE = StringDecoder2.decode(new byte[]{}, 1);
        public static String TIME_ZONE = StringDecoder.decode(new byte[]{}, 67);
        public static String PLUGIN_ID = StringDecoder2.decode(new byte[]{}, 113);
        public static String SDK_VERSION = StringDecoder.decode(new byte[]{}, 42);
        public static String APP_IDS = StringDecoder2.decode(new byte[]{}, 245);
        public static String EXTRA_ACCESS_KEY = StringDecoder2.decode(new byte[]{}, 212);
        public static String REGION = StringDecoder2.decode(new byte[]{}, 243);
        public static String MODE = StringDecoder2.decode(new byte[]{}, 193);
        public static String ENCODED_DATA = StringDecoder.decode(new byte[]{}, 180);
        public static String DEBUG = StringDecoder.decode(new byte[]{}, 25);
        public static String CONFIG_INFO = StringDecoder2.decode(new byte[]{}, 11);
        public static String DEVICE_TYPE = StringDecoder2.decode(new byte[]{}, 185);
        public static String SDK_EVENT = StringDecoder.decode(new byte[]{}, 145);
        public static String FOREGROUND = StringDecoder.decode(new byte[]{}, 89);
        public static String RESERVED_EXTRA = StringDecoder.decode(new byte[]{}, 237);
        public static String SOURCE = StringDecoder.decode(new byte[]{}, 74);
    }

    /**
     * Writes app ids and the extra access key as a pair, and only when both stored values are
     * non-empty. If either value is missing, neither key is written.
     */
    private static void addAppIds(JSONObject payload, Context context) throws JSONException {
        String appIds = PrefsStore.getAppIds();
        String extra_access_key = PrefsStore.getExtraAccessKey();
        if (!TextUtils.isEmpty(appIds) && !TextUtils.isEmpty(extra_access_key)) {
            payload.put(PayloadKeys.APP_IDS, appIds);
            payload.put(PayloadKeys.EXTRA_ACCESS_KEY, extra_access_key);
        }
    }

    /**
     * An explicit non-empty pluginId takes priority. For null or "", the value from configuration
     * is used, and the buildPayload path always lands here because it passes "".
     */
    private static void addPluginId(JSONObject payload, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            payload.put(PayloadKeys.PLUGIN_ID, pluginId);
        } else {
            payload.put(PayloadKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * 生成自身事件默认的字段
     */
    public static JSONObject buildPayloadWithPlugin(String eventName, Configuration configuration,
                                                    OneTrack.IEventHook iEventHook, String pluginId,
                                                    ConfigInfo info, boolean isForeground,
                                                    boolean isOneTrackSDKEvent) throws JSONException {
        // The event name is always written first. Every other field depends on isForeground, the
        // configuration and the hook.
        JSONObject buildPayload = new JSONObject();
        final Context context = AppContext.getContext();
        buildPayload.put(PayloadKeys.EVENT, eventName);

        // Foreground payloads skip this whole block. They carry device and app fields but no IMEI,
        // OAID, UUID, session id, plugin id, app ids or region.
        if (!isForeground) {
            // A region override in ConfigGate takes priority over the configuration. Only without
            // one does configuration.isInternational() decide which identifier branch runs.
            boolean isIMEIOAIDControlOn = (ConfigGate.hasRegionOverride()) ?
                    ConfigGate.isInternationalRegion() : configuration.isInternational();
            if (isIMEIOAIDControlOn) {

                // In the international branch, a UUID is attached only when a hook exists, the
                // hook marks this event as a recommend event and the UUID is non-empty. Otherwise
                // no device identifier is written at all.
                if (iEventHook != null && iEventHook.isRecommendEvent(eventName)) {
                    String uuid = DeviceUtil.getUuid(context);
                    if (!TextUtils.isEmpty(uuid)) {
                        buildPayload.put(PayloadKeys.UUID, uuid);
                    }
                }
            } else {
                // Outside the international branch, IMEI and OAID are written without any check.
                // With org.json, putting a null value removes the key instead of storing null.
                String imei = DeviceUtil.getImei(context);
                buildPayload.put(PayloadKeys.IMEI, imei);
                buildPayload.put(PayloadKeys.OAID, OaidManager.getInstance().getOaid(context));
            }

            buildPayload.put(PayloadKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            addPluginId(buildPayload, configuration, pluginId);
            addAppIds(buildPayload, context);
            buildPayload.put(PayloadKeys.REGION, ConfigGate.getRegion());
        }

        buildPayload.put(PayloadKeys.MODEL, DeviceUtil.getModel());
        buildPayload.put(PayloadKeys.BRAND, DeviceUtil.getBrand());
        buildPayload.put(PayloadKeys.PLATFORM, StringDecoder.decode(new byte[]{}, 219));
        buildPayload.put(PayloadKeys.OS_VERSION, ConfigGate.getOsVersion());
        buildPayload.put(PayloadKeys.BUILD_VERSION, ConfigGate.getBuildVersion());
        buildPayload.put(PayloadKeys.INCREMENTAL_VERSION, ConfigGate.getIncrementalVersion());
        buildPayload.put(PayloadKeys.APP_VERSION, AppContext.getAppVersion());
        // Uses the time this payload is built, whereas buildRequestPayload copies the request's
        // own timestamp.
        buildPayload.put(PayloadKeys.TIMESTAMP, System.currentTimeMillis());
        buildPayload.put(PayloadKeys.LANGUAGE, ConfigGate.getLanguage());
        buildPayload.put(PayloadKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        buildPayload.put(PayloadKeys.TIME_ZONE, ConfigGate.getTimeZone());
        buildPayload.put(PayloadKeys.SDK_VERSION, StringDecoder.decode(new byte[]{}, 192));
        // SDK-internal events take the ad-event app id from the configuration, and other events
        // take the normal app id. The SDK_EVENT flag written next records which of the two was
        // used.
        if (isOneTrackSDKEvent) {  //设置不同的appid
            buildPayload.put(PayloadKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            buildPayload.put(PayloadKeys.APP_ID, configuration.getAppId());
        }

        buildPayload.put(PayloadKeys.SDK_EVENT, isOneTrackSDKEvent);
        buildPayload.put(PayloadKeys.PACKAGE_NAME, AppContext.getPackageName());
        String channel;
        // An empty or null configured channel falls back to a fixed default channel string.
        if (!TextUtils.isEmpty(configuration.getChannel())) {
            channel = configuration.getChannel();
        } else {
            channel = StringDecoder2.decode(new byte[]{}, 71);
        }

        buildPayload.put(PayloadKeys.CHANNEL, channel);
        String mode;
        // When the configuration has no mode set, the APP mode type is reported.
        if (configuration.getMode() != null) {
            mode = configuration.getMode().getType();
        } else {
            mode = OneTrack.Mode.APP.getType();
        }
        buildPayload.put(PayloadKeys.MODE, mode);
        // Stored preference data is passed through CodecUtil.encode and sent under ENCODED_DATA.
        buildPayload.put(PayloadKeys.ENCODED_DATA, CodecUtil.encode(PrefsStore.getStoredData()));
        // The DEBUG key is written only in debug mode. Otherwise it is absent rather than set to
        // false.
        if (Logger2.debugMode) {
            buildPayload.put(PayloadKeys.DEBUG, true);
        }

        // info.getInfo() is called without a null check, so callers must pass a non-null
        // ConfigInfo.
        buildPayload.put(PayloadKeys.CONFIG_INFO, info.getInfo());
        buildPayload.put(PayloadKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        buildPayload.put(PayloadKeys.FOREGROUND, isForeground);
        return buildPayload;
    }


    /**
     * Has the same field layout as buildPayloadWithPlugin, with the differences listed here. The
     * plugin id always comes from configuration. App ids and the access key come from the request
     * instead of PrefsStore. APP_ID is request.getAppId() whatever isOneTrackSDKEvent is, though
     * that flag is still recorded, and a SOURCE field is appended at the end.
     */
    public static JSONObject buildRequestPayload(EventRequest request, Configuration configuration,
                                                 OneTrack.IEventHook iEventHook, ConfigInfo info,
                                                 boolean isForeground, boolean isOneTrackSDKEvent) throws JSONException {
        JSONObject buildPayload = new JSONObject();
        final Context context = AppContext.getContext();
        buildPayload.put(PayloadKeys.EVENT, request.getEventName());

        if (!isForeground) {
            boolean isIMEIOAIDControlOn = (ConfigGate.hasRegionOverride()) ?
                    ConfigGate.isInternationalRegion() : configuration.isInternational();
            if (isIMEIOAIDControlOn) {
                if (iEventHook != null && iEventHook.isRecommendEvent(request.getEventName())) {
                    String uuid = DeviceUtil.getUuid(context);
                    if (!TextUtils.isEmpty(uuid)) {
                        buildPayload.put(PayloadKeys.UUID, uuid);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                buildPayload.put(PayloadKeys.IMEI, imei);
                buildPayload.put(PayloadKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            buildPayload.put(PayloadKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            buildPayload.put(PayloadKeys.PLUGIN_ID, configuration.getPluginId());
            // The app-id pair follows the same both-or-neither rule as addAppIds, but its values
            // come from the request.
            if (!TextUtils.isEmpty(request.getAppIds()) && !TextUtils.isEmpty(request.getExtraAccessKey())) {
                buildPayload.put(PayloadKeys.APP_IDS, request.getAppIds());
                buildPayload.put(PayloadKeys.EXTRA_ACCESS_KEY, request.getExtraAccessKey());
            }
            buildPayload.put(PayloadKeys.REGION, ConfigGate.getRegion());
        }

        buildPayload.put(PayloadKeys.SDK_EVENT, isOneTrackSDKEvent);
        buildPayload.put(PayloadKeys.MODEL, DeviceUtil.getModel());
        buildPayload.put(PayloadKeys.BRAND, DeviceUtil.getBrand());
        buildPayload.put(PayloadKeys.PLATFORM, StringDecoder.decode(new byte[]{}, 133));
        buildPayload.put(PayloadKeys.OS_VERSION, ConfigGate.getOsVersion());
        buildPayload.put(PayloadKeys.BUILD_VERSION, ConfigGate.getBuildVersion());
        buildPayload.put(PayloadKeys.INCREMENTAL_VERSION, ConfigGate.getIncrementalVersion());
        buildPayload.put(PayloadKeys.APP_VERSION, AppContext.getAppVersion());
        // Copies the request's timestamp, so the field reflects when the request was made rather
        // than when this JSON was assembled.
        buildPayload.put(PayloadKeys.TIMESTAMP, request.getTimestamp());
        buildPayload.put(PayloadKeys.LANGUAGE, ConfigGate.getLanguage());
        buildPayload.put(PayloadKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        buildPayload.put(PayloadKeys.TIME_ZONE, ConfigGate.getTimeZone());
        buildPayload.put(PayloadKeys.SDK_VERSION, StringDecoder.decode(new byte[]{}, 86));
        buildPayload.put(PayloadKeys.APP_ID, request.getAppId());
        buildPayload.put(PayloadKeys.PACKAGE_NAME, AppContext.getPackageName());
        String channel;
        // Uses the request's channel when it is non-empty, and otherwise a fixed default channel
        // string.
        if (!TextUtils.isEmpty(request.getChannel())) {
            channel = request.getChannel();
        } else {
            channel = StringDecoder2.decode(new byte[]{}, 31);
        }
        buildPayload.put(PayloadKeys.CHANNEL, channel);
        String mode;
        if (configuration.getMode() != null) {
            mode = configuration.getMode().getType();
        } else {
            mode = OneTrack.Mode.APP.getType();
        }
        buildPayload.put(PayloadKeys.MODE, mode);
        buildPayload.put(PayloadKeys.ENCODED_DATA, CodecUtil.encode(PrefsStore.getStoredData()));
        if (Logger2.debugMode) {
            buildPayload.put(PayloadKeys.DEBUG, true);
        }

        buildPayload.put(PayloadKeys.CONFIG_INFO, info.getInfo());
        buildPayload.put(PayloadKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        buildPayload.put(PayloadKeys.FOREGROUND, isForeground);
        // Only request-based payloads get a SOURCE field. The other two builders never write it.
        buildPayload.put(PayloadKeys.SOURCE, StringDecoder2.decode(new byte[]{}, 252));
        return buildPayload;
    }

    /**
     * Passes "" as the plugin id, so addPluginId always falls back to configuration.getPluginId()
     * on this path.
     */
    public static JSONObject buildPayload(String eventName, Configuration configuration,
                                          OneTrack.IEventHook iEventHook,
                                          ConfigInfo info,
                                          boolean isForeground,
                                          boolean isOneTrackSDKEvent) throws JSONException {
        return buildPayloadWithPlugin(eventName, configuration, iEventHook, "", info,
                isForeground, isOneTrackSDKEvent);
    }

}
